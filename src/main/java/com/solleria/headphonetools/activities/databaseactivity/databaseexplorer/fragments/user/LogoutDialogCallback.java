/*
 * Handles the logout prompt's buttons. Both buttons close the dialog, and only yes sends the
 * logout request through AccountService, with a LogoutCallback bound to the settings fragment.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.utils.server.AccountService;

final class LogoutDialogCallback extends MaterialDialog.ButtonCallback {

	private final LogoutClickListener owner;

	LogoutDialogCallback(LogoutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onPositive(MaterialDialog dialog) {
		dialog.dismiss();
		AccountService.logout(owner.fragment.getActivity(),
				new LogoutCallback(owner.fragment));
	}

	@Override
	public final void onNegative(MaterialDialog dialog) {
		dialog.dismiss();
	}

}
