/*
 * Logs out by signing in as a guest. ProfileGuestLoginCallback stores guest credentials and
 * reconnects, and ProfileReconnectCallback then restarts the session and closes the settings
 * dialog.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;

import com.solleria.headphonetools.utils.account.AccountService;

final class ProfileLogoutClickListener implements View.OnClickListener {
	final UserProfFragment fragment;
	ProfileLogoutClickListener(UserProfFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AccountService.loginAsGuest(fragment.getActivity(), new ProfileGuestLoginCallback(this));
		
	}
	
}
