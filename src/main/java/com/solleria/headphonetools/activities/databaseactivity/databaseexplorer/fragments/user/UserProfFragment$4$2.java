package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.DialogInterface;

/**
 * "No" choice does nothing; the alert closes on its own.
 */
final class UserProfFragment$4$2 implements DialogInterface.OnClickListener {
	final UserProfFragment$4 parent;
	UserProfFragment$4$2(UserProfFragment$4 parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
}}
