/*
 * Validates the change-password form and, when it is valid, sends the old and new passwords
 * through AccountService.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;
import android.widget.EditText;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.account.AccountService;
import com.solleria.headphonetools.utils.views.FormValidator;

final class ProfileSendPasswordClickListener implements View.OnClickListener {
	
	
	final ProfileChangePasswordClickListener parent;
	
	final View view;
	ProfileSendPasswordClickListener(ProfileChangePasswordClickListener parent, View view) {
		super();
		this.parent = parent;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		new FormValidator(parent.fragment.getActivity());
		// match is computed before the condition, so the two new-password fields are compared even
		// when the old password is empty.
		boolean match = FormValidator.passwordsMatch((EditText) view.findViewById(R.id.newPwET), (EditText) view.findViewById(R.id.newPwConfET));
		if(FormValidator.isFilled((EditText) view.findViewById(R.id.oldPwEt)) && match){
			// Only the new-password field is sent; the confirmation field serves just the match
			// check.
			AccountService.changePassword(
					((EditText) view.findViewById(R.id.oldPwEt)).getText().toString(),
					((EditText) view.findViewById(R.id.newPwET)).getText().toString(),
					new ProfilePasswordChangeCallback(this),
					parent.fragment.getActivity());
		}
	}
}
