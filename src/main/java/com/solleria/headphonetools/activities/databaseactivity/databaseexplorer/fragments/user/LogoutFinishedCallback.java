/*
 * Runs once the explorer has reconnected after logout. It closes the progress dialog opened by
 * LogoutCallback.onStart and restarts the session on the activity that LogoutCallback captured.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.ConnectListener;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;

final class LogoutFinishedCallback implements ConnectListener {

	private final LogoutCallback owner;

	LogoutFinishedCallback(LogoutCallback owner) {
		this.owner = owner;
	}


    @Override
	public final void onResult(boolean success) {
		try {
			ProgressDialogHelper.dismiss();
		} catch (Exception e) {
		}

		((DatabaseExplorerActivity) owner.activity).restartSession();
	}

}
