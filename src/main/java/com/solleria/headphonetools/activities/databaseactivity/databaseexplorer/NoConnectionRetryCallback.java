/*
 * Handles the retry button of the no-connection dialog. When the device is online and no connect
 * has finished or is running, it starts a new connect that reports to ConnectFinishedCallback. In
 * every case it then shows the connecting state and runs the resume step again.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.sharedlib.LicenseHelper;

final class NoConnectionRetryCallback implements MaterialDialog.SingleButtonCallback {
  // retry the connection
  final DatabaseExplorerActivity activity;

  NoConnectionRetryCallback(DatabaseExplorerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(MaterialDialog dialog, DialogAction which) {
    // Once the connection is back, connect again.
    if (LicenseHelper.isConnected(activity) && activity.adManager == null && !activity.connecting) {
      activity.noConnection = false;
      // Set before the request starts, so a second tap while it runs fails the check above and
      // starts no duplicate connect.
      activity.connecting = true;
      DatabaseExplorerActivity.connect(activity, new ConnectFinishedCallback(activity));
    }
    activity.showConnecting();
    activity.onPostResume();
  }
}
