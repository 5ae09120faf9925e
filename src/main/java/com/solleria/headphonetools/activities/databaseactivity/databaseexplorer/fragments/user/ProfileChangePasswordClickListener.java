/*
 * Replaces the account settings dialog with a change-password dialog whose send button is wired to
 * ProfileSendPasswordClickListener.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.app.AlertDialog;
import android.view.View;

import com.solleria.headphonetools.R;

final class ProfileChangePasswordClickListener implements View.OnClickListener {
	final UserProfFragment fragment;
	ProfileChangePasswordClickListener(UserProfFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		// Closing the settings dialog is best effort: any exception, such as from a null dialog,
		// is swallowed.
		try{
			fragment.dialog.dismiss();
		}catch(Exception e){}
		
		AlertDialog.Builder builderChange = new AlertDialog.Builder(fragment.getActivity());
		builderChange.setTitle(R.string.change_password);
		View dViewChange = View.inflate(fragment.getActivity(), R.layout.database_changepw, null);
		builderChange.setView(dViewChange);
		
		// The inflated view is passed along so the send listener can read the three password
		// fields from it.
		dViewChange.findViewById(R.id.sendChangePWBtn).setOnClickListener(new ProfileSendPasswordClickListener(this, dViewChange));
			
		if(!fragment.getActivity().isFinishing()){
			AlertDialog changePW = builderChange.create();
			changePW.show();
		}
}}
