/*
 * Ends the connect sequence started in DatabaseExplorerActivity.onCreate. It clears the connecting
 * flag, builds the activity's AdManager with the activity as its PurchaseCallback, and closes the
 * progress dialog; the login flag it receives is not used.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;
import com.solleria.headphonetools.utils.sub1.AdManager;

final class ConnectFinishedCallback implements ConnectListener {
  // connect
  final DatabaseExplorerActivity activity;

  ConnectFinishedCallback(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLoginSuccess(boolean checkedIn) {
    // Cleared first so showConnecting in onPostResume stops bringing the dialog back.
    this.activity.connecting = false;
    // setup ad-manager once connected
    this.activity.adManager = AdManager.create(this.activity, this.activity);
    // dismiss connection dialog
    try {
      ProgressDialogHelper.dismiss();
    } catch (Exception e) {
      // window leaked
    }
  }
}
