/*
 * Reply handler for account deletion. It reaches the profile fragment through
 * parent.parent.fragment: confirm listener, then delete click listener. The host activity is cast
 * to DatabaseExplorerActivity to restart the session.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.account.RequestCallback;

/**
 * Delete result: only success restarts the session. Start and failure are ignored.
 */
final class ProfileDeleteAccountCallback implements RequestCallback {
	final ProfileDeleteAccountConfirmClickListener parent;
	
	ProfileDeleteAccountCallback(ProfileDeleteAccountConfirmClickListener parent) {
		super();
		this.parent = parent;
	}
	
	/**
	 * Only a successful reply restarts the session.
	 */
	@Override
	public final void onSuccess(String message) {
		((DatabaseExplorerActivity)parent.parent.fragment.getActivity()).restartSession();
	}

	@Override
	public final void onStart() {}
	
	@Override
	public final void onFailure(String message) {}
}
