/*
 * Handles the no button of the account-deletion prompt opened by DeleteAccountClickListener. It
 * only closes the dialog and sends nothing to the server, so the account stays as it was.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DeleteAccountCancelCallback implements MaterialDialog.SingleButtonCallback {

	private final DeleteAccountClickListener owner;

	DeleteAccountCancelCallback(DeleteAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(MaterialDialog dialog, DialogAction which) {
		dialog.dismiss();
	}

}
