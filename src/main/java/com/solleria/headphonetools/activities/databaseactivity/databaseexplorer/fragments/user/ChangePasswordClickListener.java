/*
 * Builds and shows the change-password dialog when the settings page's button is clicked. The
 * dialog's three masked fields and the built dialog go to a SendPasswordClickListener. That
 * listener validates the fields and sends the request, and PasswordChangeCallback handles the
 * reply.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import app.dialog.DialogStyler;

final class ChangePasswordClickListener implements View.OnClickListener {

	final UsrSettingsFragment fragment;

	ChangePasswordClickListener(UsrSettingsFragment fragment) {
		this.fragment = fragment;
	}


    @Override
	public final void onClick(View v) {
		MaterialDialog.Builder mdBuild = new MaterialDialog.Builder(
				fragment.getActivity());
		mdBuild.title(R.string.change_password);
		View viewInf = View.inflate(fragment.getActivity(),
				R.layout.database_changepw, null);
		mdBuild.customView(viewInf, true);

		// Each field gets the default typeface and a password transformation, so typed characters
		// are hidden while the font matches the rest of the dialog.
		EditText oldPW = (EditText) viewInf.findViewById(R.id.oldPwEt);
		oldPW.setTypeface(Typeface.DEFAULT);
		oldPW.setTransformationMethod(new PasswordTransformationMethod());

		EditText newPW = (EditText) viewInf.findViewById(R.id.newPwET);
		newPW.setTypeface(Typeface.DEFAULT);
		newPW.setTransformationMethod(new PasswordTransformationMethod());

		EditText confmPW = (EditText) viewInf.findViewById(R.id.newPwConfET);
		confmPW.setTypeface(Typeface.DEFAULT);
		confmPW.setTransformationMethod(new PasswordTransformationMethod());

		DialogStyler.style(mdBuild,
				fragment.getActivity());
		MaterialDialog md = mdBuild.build();

		// The send button lives inside the custom view, so its listener can be attached after
		// build(). The fields are passed in confirm, new, old order, which is the order the
		// constructor expects.
		viewInf.findViewById(R.id.sendChangePWBtn).setOnClickListener(
				new SendPasswordClickListener(
						ChangePasswordClickListener.this, confmPW, newPW,
						oldPW, md));
		// A finishing activity cannot host the dialog, so showing is skipped.
		if (!fragment.getActivity().isFinishing())
			md.show();
	}

}
