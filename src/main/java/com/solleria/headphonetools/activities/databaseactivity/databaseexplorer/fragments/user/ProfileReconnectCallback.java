/*
 * Ends the guest logout chain after the reconnect attempt, whatever its outcome.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.ConnectListener;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;

final class  ProfileReconnectCallback implements ConnectListener {
	final ProfileGuestLoginCallback parent;
	
	ProfileReconnectCallback(ProfileGuestLoginCallback parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onComplete(boolean success) {
		// The progress dialog shown by ProfileGuestLoginCallback.onStart is closed first, then the
		// session restarts. The cast requires the host activity to be a DatabaseExplorerActivity.
		try{
			ProgressDialogHelper.dismiss();
		}catch(Exception e){}
		((DatabaseExplorerActivity)parent.parent.fragment.getActivity()).restartSession();
		try{
			parent.parent.fragment.dialog.dismiss();
		}catch(Exception e){}
	}
}
