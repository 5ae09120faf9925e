/*
 * Asks the user to confirm logging out. The answer goes to LogoutDialogCallback, which starts the
 * logout request on yes.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import app.dialog.DialogStyler;

final class LogoutClickListener implements View.OnClickListener {

	final UsrSettingsFragment fragment;

	LogoutClickListener(UsrSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MaterialDialog.Builder md = new MaterialDialog.Builder(
				fragment.getActivity());
		md.title(R.string.log_out)
				.content(R.string.log_out_msg)
				.negativeText(R.string.no)
				.positiveText(R.string.yes);
		DialogStyler.style(md, fragment.getActivity());
		// The callback is attached after styling and before show(). The dialog is shown only while
		// the activity is not finishing.
		md.callback(new LogoutDialogCallback(LogoutClickListener.this));
		if (!fragment.getActivity().isFinishing())
			md.show();
	}

}
