/*
 * Handles the server's reply to a username change sent by SendUsernameClickListener. On the
 * success string it shows a toast, stores the new name under the credentials key that
 * ChangeUsernameClickListener reads, restarts the explorer session and closes the dialog. Any
 * other reply, or an error, only shows the error toast and leaves the dialog open for another try.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.server.RequestCallback;

final class ChangeUsernameCallback implements RequestCallback {

	private final SendUsernameClickListener owner;
	/**
	 * Holds the string captured when the request was sent, so the value stored on success is what
	 * the server received, not whatever the field holds when the reply arrives.
	 */
	final String newUsername;

	ChangeUsernameCallback(SendUsernameClickListener owner, String newUsername) {
		this.owner = owner;
		this.newUsername = newUsername;
	}

	@Override
	public final void onResponse(String result) {
		try {
			if (result
					.equals("db_upd_success")) {
				try {
					// A failed toast is swallowed, so storing the name and restarting the session
					// still run.
					Toast.makeText(
							owner.owner.fragment.getActivity(),
							R.string.username_change_confirm,
							Toast.LENGTH_LONG).show();
				} catch (WindowManager.BadTokenException e) {
				}
				((HeadphonesEqualizer) owner.owner.fragment
						.getActivity().getApplicationContext()).getProvider()
						.put(newUsername, "credentials");
				((DatabaseExplorerActivity) owner.owner.fragment
						.getActivity())
						.restartSession();
				owner.dialog.dismiss();
			} else if (result.equals("Error:  db_updt_error")) {
				try {
					Toast.makeText(
							owner.owner.fragment.getActivity(),
							R.string.username_change_error,
							Toast.LENGTH_LONG).show();
				} catch (WindowManager.BadTokenException e) {
				}
			} else {
				try {
					Toast.makeText(
							owner.owner.fragment.getActivity(),
							R.string.username_change_error,
							Toast.LENGTH_LONG).show();
				} catch (WindowManager.BadTokenException e) {
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onError(String result) {
		try {
			Toast.makeText(
					owner.owner.fragment.getActivity(),
					R.string.username_change_error, Toast.LENGTH_LONG)
					.show();
		} catch (WindowManager.BadTokenException e) {
		} catch (Exception e) {
		}
	}

	@Override
	public final void onStart() {

	}

}
