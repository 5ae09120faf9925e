package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.RequestCallback;

/**
 * Finishes logout: shows progress, resets the stored account values, then reconnects.
 */
final class LogoutCallback implements RequestCallback {

	final UsrSettingsFragment fragment;

	LogoutCallback(UsrSettingsFragment fragment) {
		this.fragment = fragment;
	}


    @Override
	public final void onStart() {
		// Stays open until LogoutFinishedCallback dismisses it.
		ProgressDialogHelper.show(
				fragment.getString(R.string.connecting),
				fragment.getActivity());
	}

    @Override
	public final void onResponse(String result) {
		((HeadphonesEqualizer) fragment.getActivity()
				.getApplicationContext()).getProvider().put("dummy:dummy", "hp_seed");
		((HeadphonesEqualizer) fragment.getActivity()
				.getApplicationContext()).getProvider().put("guest", "credentials");
		((HeadphonesEqualizer) fragment.getActivity()
				.getApplicationContext()).getProvider().put(false, "is user social");

		// Called only after the preferences are reset, so the connection sees the logged-out
		// values. Clearing the social flag makes the password button show again.
		DatabaseExplorerActivity.connect(
				fragment.getActivity(), new LogoutFinishedCallback(LogoutCallback.this));
	}

	@Override
	public final void onError(String result) {

	}

}
