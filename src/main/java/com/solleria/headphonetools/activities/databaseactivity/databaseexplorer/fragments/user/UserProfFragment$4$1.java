package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.DialogInterface;

import com.solleria.headphonetools.utils.account.AccountService;

/**
 * "Yes" choice of the delete prompt sends the account deletion request.
 */
final class UserProfFragment$4$1 implements DialogInterface.OnClickListener {
	final UserProfFragment$4 parent;
	UserProfFragment$4$1(UserProfFragment$4 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
		AccountService.deleteAccount(parent.fragment.getActivity(), new UserProfFragment$4$1$1(this));
}}
