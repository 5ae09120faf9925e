/*
 * Shows the account settings page inside the explorer and wires its buttons to listeners that each
 * open their own dialog: logout, change password, delete account and change username. The password
 * button is hidden for social accounts, based on a flag that LogoutCallback resets to false.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

public class UsrSettingsFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with attach set to false because the fragment's container adds the
		// returned view itself.
		View v = inflater.inflate(R.layout.account_sett_dial, container, false);
		v.findViewById(R.id.logoutBtn).setOnClickListener(
				new LogoutClickListener(UsrSettingsFragment.this));
		
		// Social accounts have no password of their own to change
		if (((HeadphonesEqualizer) getActivity()
				.getApplicationContext()).getProvider().get("is user social", false, Boolean.class)) {
			// The flag reads false when nothing is stored, so the button shows by default; a
			// hidden button gets no listener.
			v.findViewById(R.id.changepwBtn).setVisibility(View.GONE);
		} else {
            v.findViewById(R.id.changepwBtn).setOnClickListener(
                    new ChangePasswordClickListener(UsrSettingsFragment.this));
        }
		
		v.findViewById(R.id.delacntBtn).setOnClickListener(
				new DeleteAccountClickListener(UsrSettingsFragment.this));

		v.findViewById(R.id.changeUsrNmBtn).setOnClickListener(
				new ChangeUsernameClickListener(UsrSettingsFragment.this));
		return v;
	}

}
