/*
 * Handles the declining button of the delete-account dialog by doing nothing; an AlertDialog
 * button closes its dialog on its own.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.DialogInterface;

final class ProfileDeleteAccountCancelClickListener implements DialogInterface.OnClickListener {
	final ProfileDeleteAccountClickListener parent;
	ProfileDeleteAccountCancelClickListener(ProfileDeleteAccountClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog,int which) {
}}
