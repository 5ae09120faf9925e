/*
 * Sends the account deletion from the alert's "Yes" button. The callback it passes holds this
 * listener, so a successful reply can reach the fragment and restart the session.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.DialogInterface;

import com.solleria.headphonetools.utils.account.AccountService;

/**
 * "Yes" choice of the delete prompt sends the account deletion request.
 */
final class ProfileDeleteAccountConfirmClickListener implements DialogInterface.OnClickListener {
	final ProfileDeleteAccountClickListener parent;
	ProfileDeleteAccountConfirmClickListener(ProfileDeleteAccountClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		// The fragment's activity is used as the context of the request.
		AccountService.deleteAccount(parent.fragment.getActivity(), new ProfileDeleteAccountCallback(this));
}}
