/*
 * Opens the change-username dialog, which shows the current name and a field for the new one. Its
 * send button is wired to a SendUsernameClickListener, which validates and sends the change. The
 * built dialog is handed on so ChangeUsernameCallback can close it on success.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import app.dialog.DialogStyler;

final class ChangeUsernameClickListener implements View.OnClickListener {

	final UsrSettingsFragment fragment;

	ChangeUsernameClickListener(UsrSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		MaterialDialog.Builder mdBuild = new MaterialDialog.Builder(
				fragment.getActivity());
		mdBuild.title(R.string.change_username);
		View viewInf = View.inflate(fragment.getActivity(),
				R.layout.database_change_user, null);
		mdBuild.customView(viewInf, true);

		TextView currUN = (TextView) viewInf.findViewById(R.id.currUsrNameTV);

		// The current name is read from the app provider under "credentials", falling back to
		// "guest" when nothing is stored. It is appended after the label text already in the
		// layout.
		String username = ((HeadphonesEqualizer) fragment.getActivity()
				.getApplicationContext()).getProvider().get("credentials", "guest", String.class);
		currUN.setText(currUN.getText() + " " + username);

		EditText newUN = (EditText) viewInf.findViewById(R.id.newUserEt);
		DialogStyler.style(mdBuild,
				fragment.getActivity());
		MaterialDialog md = mdBuild.build();

		viewInf.findViewById(R.id.sendChangeUsrBtn).setOnClickListener(
				new SendUsernameClickListener(
						ChangeUsernameClickListener.this, newUN, md));
		// Showing is skipped while the activity is finishing.
		if (!fragment.getActivity().isFinishing())
			md.show();
	}

}
