package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;
import com.solleria.headphonetools.utils.account.RequestCallback;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Guest login result. On success it stores guest credentials and reconnects; a failure closes
 * the progress dialog and shows a message.
 */
final class  ProfileGuestLoginCallback implements RequestCallback {
	
	final ProfileLogoutClickListener parent;
	
	ProfileGuestLoginCallback(ProfileLogoutClickListener parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public final void onStart() {
		// Shown until the reconnect listener dismisses it.
		ProgressDialogHelper.show(parent.fragment.getString(R.string.connecting), parent.fragment.getActivity());
	}

	@Override
	public final void onSuccess(String message) {
		((HeadphonesEqualizer) parent.fragment.getActivity().getApplicationContext()).getProvider().put("dummy:dummy", "hp_seed");
		((HeadphonesEqualizer) parent.fragment.getActivity().getApplicationContext()).getProvider().put("guest", "credentials");
		// Connects only after the stored values are replaced, so the new session uses the guest
		// ones.
		DatabaseExplorerActivity.connect(parent.fragment.getActivity(), new ProfileReconnectCallback(this));
		
	}

	@Override
	public final void onFailure(String message) {
		// The progress dialog from onStart closes and the user is told the request failed.
		try{
			ProgressDialogHelper.dismiss();
		}catch(Exception e){}
		Toast.makeText(parent.fragment.getActivity(), R.string.connection_failure, Toast.LENGTH_LONG).show();
	}}
