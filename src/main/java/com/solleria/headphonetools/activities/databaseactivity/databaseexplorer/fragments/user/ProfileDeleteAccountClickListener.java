/*
 * Closes the account settings dialog and asks the user to confirm deleting the account.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.app.AlertDialog;
import android.view.View;

import com.solleria.headphonetools.R;

final class ProfileDeleteAccountClickListener implements View.OnClickListener {
	final UserProfFragment fragment;
	ProfileDeleteAccountClickListener(UserProfFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		
		
		try{
			fragment.dialog.dismiss();
		}catch(Exception e){}
		
		
		AlertDialog.Builder builderDel = new AlertDialog.Builder(fragment.getActivity());
		builderDel.setTitle(R.string.account_delete);
		builderDel.setMessage(R.string.account_delete_msg);
		// The yes label sits on the negative button and runs the confirm listener. The no label
		// sits on the positive button and runs the cancel listener.
		builderDel.setNegativeButton(R.string.yes, new ProfileDeleteAccountConfirmClickListener(this));
		builderDel.setPositiveButton(R.string.no, new ProfileDeleteAccountCancelClickListener(this));
		
		
		if(!fragment.getActivity().isFinishing()){
			AlertDialog delAcnt = builderDel.create();
			delAcnt.show();
		}
		
	}
}
