/*
 * Drives the server side of logging out, started by LogoutDialogCallback. onStart shows a progress
 * dialog. A response resets the stored seed, credentials and social flag to guest values, then
 * reconnects the explorer through DatabaseExplorerActivity.connect. The LogoutFinishedCallback
 * passed to connect closes the progress dialog and restarts the session.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.app.Activity;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs.ProgressDialogHelper;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.RequestCallback;

final class LogoutCallback implements RequestCallback {

	final UsrSettingsFragment fragment;
	// The explorer that asked; the reply may come after the fragment has left it.
	final Activity activity;

	LogoutCallback(UsrSettingsFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
	}


    @Override
	public final void onStart() {
		ProgressDialogHelper.show(
				fragment.getString(R.string.connecting),
				fragment.getActivity());
	}

    /**
     * The values are reset before reconnecting, so they are already the guest values when the
     * connection runs. Clearing the social flag makes the settings page show the change-password
     * button again.
     */
    @Override
	public final void onResponse(String result) {
		((HeadphonesEqualizer) activity
				.getApplicationContext()).getProvider().put("dummy:dummy", "hp_seed");
		((HeadphonesEqualizer) activity
				.getApplicationContext()).getProvider().put("guest", "credentials");
		((HeadphonesEqualizer) activity
				.getApplicationContext()).getProvider().put(false, "is user social");

		DatabaseExplorerActivity.connect(
				activity, new LogoutFinishedCallback(LogoutCallback.this));
	}

	@Override
	public final void onError(String result) {
		// The request failed: the progress dialog closes and the account stays logged in.
		try {
			// A failure while closing the progress dialog is swallowed, so the connection-failure
			// toast still appears.
			ProgressDialogHelper.dismiss();
		} catch (Exception e) {
		}
		Toast.makeText(activity, R.string.connection_failure, Toast.LENGTH_LONG).show();
	}

}
