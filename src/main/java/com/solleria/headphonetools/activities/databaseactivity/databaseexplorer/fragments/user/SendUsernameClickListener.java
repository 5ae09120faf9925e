/*
 * Validates the requested username and, if it is valid, sends it through AccountService with a
 * ChangeUsernameCallback. The dialog is stored so that callback can dismiss it on success.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.views.FormValidator;

final class SendUsernameClickListener implements View.OnClickListener {

	final ChangeUsernameClickListener owner;
	final EditText newUsernameField;
	final MaterialDialog dialog;

	SendUsernameClickListener(ChangeUsernameClickListener owner, EditText newUN, MaterialDialog dialog) {
		this.owner = owner;
		this.newUsernameField = newUN;
		this.dialog = dialog;
	}


    @Override
	public final void onClick(View v) {
		FormValidator validator = new FormValidator(
				owner.fragment.getActivity());
		// The invalid-name text is handed to the validator for its error message. On failure
		// nothing is sent and the dialog stays open.
		boolean validUName = validator.validateName(newUsernameField,
				owner.fragment.getString(R.string.invalid_name));
		if (validUName) {
			// The text is read once, so the server and the callback, which stores the name on
			// success, get the same value.
			final String newUName = newUsernameField.getText().toString();
			AccountService.changeUsername(
					newUName, new ChangeUsernameCallback(
							SendUsernameClickListener.this, newUName),
							owner.fragment.getActivity());

		}
	}

}
