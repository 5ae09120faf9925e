/*
 * Receives the result of a password change request; start, success and failure are all ignored, so
 * the user gets no feedback from it.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import com.solleria.headphonetools.utils.account.RequestCallback;

final class  ProfilePasswordChangeCallback implements RequestCallback {
	final ProfileSendPasswordClickListener parent;
	
	ProfilePasswordChangeCallback(ProfileSendPasswordClickListener parent) {
		super();
		this.parent = parent;
	}
	
	@Override
	public final void onStart() {}

	@Override
	public final void onSuccess(String message) {}

	@Override
	public final void onFailure(String message) {}}
