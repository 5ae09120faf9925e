/*
 * Reads the server's reply to a password change sent by SendPasswordClickListener. The success key
 * shows a confirmation and closes the dialog. The failure key shows the wrong-password message.
 * Anything else, or a transport error, shows the general error message. In every case except
 * success the dialog stays open for another try.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys.Response.Fail;
import com.solleria.headphonetools.hpt_servlet_keys.ServeltsKeys.Response.Success;
import com.solleria.headphonetools.utils.server.RequestCallback;

final class PasswordChangeCallback implements RequestCallback {

	private final SendPasswordClickListener owner;

	PasswordChangeCallback(SendPasswordClickListener owner) {
		this.owner = owner;
	}


    @Override
	public final void onResponse(String result) {
		// A reply after the settings page has left the explorer has nothing to show.
		if (owner.owner.fragment.getActivity() == null) {
			return;
		}
		// Replies are compared with the shared servlet key constants, so server and app must send
		// and expect the same strings.
		if (result.equals(Success.changepw_success)) {
			try {
				Toast.makeText(
						owner.owner.fragment
								.getActivity(),
						R.string.password_change_confirm, Toast.LENGTH_LONG)
						.show();
			} catch (WindowManager.BadTokenException e) {
			}
			owner.dialog.dismiss();
		}
		else if (result.equals(Fail.changepw_error)) {
			try {
				Toast.makeText(
						owner.owner.fragment
								.getActivity(),
						R.string.password_change_error_pw, Toast.LENGTH_LONG)
						.show();
			} catch (WindowManager.BadTokenException e) {
			}
		}else {
			try {
				Toast.makeText(
						owner.owner.fragment
								.getActivity(),
						R.string.password_change_error, Toast.LENGTH_LONG)
						.show();
			} catch (WindowManager.BadTokenException e) {
			}
		}
	}

	@Override
	public final void onError(String result) {
		// Same check as in onResponse: with no activity there is nothing to show the error in.
		if (owner.owner.fragment.getActivity() == null) {
			return;
		}
		try {
			Toast.makeText(
					owner.owner.fragment.getActivity(),
					R.string.password_change_error,
					Toast.LENGTH_LONG).show();
		} catch (WindowManager.BadTokenException e) {
		}
	}

	@Override
	public final void onStart() {

	}

}
