/*
 * Asks for confirmation before deleting the account. Yes goes to DeleteAccountConfirmCallback,
 * which starts the server request. No goes to DeleteAccountCancelCallback, which only closes the
 * prompt.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import app.dialog.DialogStyler;

final class DeleteAccountClickListener implements View.OnClickListener {

	final UsrSettingsFragment fragment;

	DeleteAccountClickListener(UsrSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MaterialDialog.Builder md = new MaterialDialog.Builder(
				fragment.getActivity());
		md.title(R.string.account_delete);
		md.content(R.string.account_delete_msg);
		md.positiveText(R.string.yes);
		md.onPositive(new DeleteAccountConfirmCallback(DeleteAccountClickListener.this));
		md.negativeText(R.string.no);
		md.onNegative(new DeleteAccountCancelCallback(DeleteAccountClickListener.this));
		// Styling is applied to the builder before show() builds and displays the dialog in one
		// step. Showing is skipped if the activity is finishing.
		DialogStyler.style(md, fragment.getActivity());
		if (!fragment.getActivity().isFinishing())
			md.show();
	}

}
