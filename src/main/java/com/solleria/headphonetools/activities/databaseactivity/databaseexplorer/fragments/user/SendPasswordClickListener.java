/*
 * Validates the change-password form when the send button is tapped. If it passes, the old and new
 * passwords go through AccountService with a PasswordChangeCallback. The dialog is kept so that
 * callback can close it on success.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.views.FormValidator;

final class SendPasswordClickListener implements View.OnClickListener {

	final ChangePasswordClickListener owner;
	final EditText oldPasswordField;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final MaterialDialog dialog;

	/**
	 * Parameters arrive as confirm, new, old, the reverse of the field order;
	 * ChangePasswordClickListener passes them in that order.
	 */
	SendPasswordClickListener(ChangePasswordClickListener owner,
			EditText confmPW, EditText newPW, EditText oldPW, MaterialDialog dialog) {
		this.owner = owner;
		this.oldPasswordField = oldPW;
		this.newPasswordField = newPW;
		this.confirmPasswordField = confmPW;
		this.dialog = dialog;
	}


    @Override
	public final void onClick(View v) {
		FormValidator validator = new FormValidator(
				owner.fragment.getActivity());
		// Both checks run before the test, so a bad old password does not skip checking the new
		// password against its confirmation.
		boolean validlengthNew = validator.validatePasswords(newPasswordField, confirmPasswordField);
		if (validator.validatePassword(oldPasswordField)
				& validlengthNew) {

			AccountService.changePassword(
					oldPasswordField.getText().toString(),
					newPasswordField.getText().toString(),
					new PasswordChangeCallback(SendPasswordClickListener.this),
					owner.fragment.getActivity());
		}
	}

}
