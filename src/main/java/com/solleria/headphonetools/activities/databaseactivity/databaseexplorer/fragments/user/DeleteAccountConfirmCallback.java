/*
 * Runs when the user confirms deletion. It sends the delete request through AccountService with a
 * DeleteAccountServiceCallback, which reaches the fragment and its activity through this object's
 * owner field.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.utils.server.AccountService;

final class DeleteAccountConfirmCallback implements MaterialDialog.SingleButtonCallback {

	final DeleteAccountClickListener owner;

	DeleteAccountConfirmCallback(DeleteAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(MaterialDialog dialog, DialogAction which) {
		AccountService.deleteAccount(owner.fragment.getActivity(),
				new DeleteAccountServiceCallback(
						DeleteAccountConfirmCallback.this));
	}

}
