/*
 * Completes a restartSession call. It reloads userName from the stored credentials, with "guest"
 * as fallback, then shows the headphone list and sets the drawer for the reported login state.
 * Unlike ConnectFinishedCallback, it leaves the ad manager and the dialogs alone.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class RestartSessionCallback implements ConnectListener {
  // restart session
  final DatabaseExplorerActivity activity;

  RestartSessionCallback(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLoginSuccess(boolean checkedIn) {
    DatabaseExplorerActivity.userName = ((HeadphonesEqualizer) activity.getApplicationContext())
        .getProvider().get("credentials", "guest", String.class);
    activity.showHeadphoneList();
    activity.updateNavMenu(checkedIn);
  }
}
