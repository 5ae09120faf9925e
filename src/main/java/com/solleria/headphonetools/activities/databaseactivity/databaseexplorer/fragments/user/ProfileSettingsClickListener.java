/*
 * Opens the account settings dialog with logout, change password and delete account buttons.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.app.AlertDialog;
import android.view.View;

import com.solleria.headphonetools.R;

final class ProfileSettingsClickListener implements View.OnClickListener {
	final UserProfFragment fragment;
	ProfileSettingsClickListener(UserProfFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		View dView = View.inflate(fragment.getActivity(), R.layout.account_sett_dial, null);
		builder.setView(dView);
		
		// Each button gets the fragment rather than this listener, so each reaches the dialog
		// through fragment.dialog.
		dView.findViewById(R.id.logoutBtn).setOnClickListener(new ProfileLogoutClickListener(fragment));
		
		dView.findViewById(R.id.changepwBtn).setOnClickListener(new ProfileChangePasswordClickListener(fragment));
		
		dView.findViewById(R.id.delacntBtn).setOnClickListener(new ProfileDeleteAccountClickListener(fragment));
		
		// Stored on the fragment so the button listeners and ProfileReconnectCallback can dismiss
		// it. It is created even when the activity is finishing, but then it is not shown.
		fragment.dialog = builder.create();
		if(!fragment.getActivity().isFinishing())
			fragment.dialog.show();
	}
}
