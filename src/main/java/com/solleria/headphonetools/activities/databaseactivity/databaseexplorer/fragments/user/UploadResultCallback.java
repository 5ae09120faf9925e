/*
 * Reacts to the end of an upload by refreshing the list and releasing the uploading flag and the
 * button that UploadClickListener locked.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.MergeAdapter;
import com.solleria.headphonetools.utils.account.UploadCallback;

final class  UploadResultCallback implements UploadCallback {
	
	final UploadClickListener parent;
	
	final View view;
	
	UploadResultCallback(UploadClickListener parent, View view) {
		super();
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public final void onUploadSuccess() {
		// With no root view nothing is touched, so the flag stays set and the button stays
		// disabled. The cast below relies on ShowItemsRunnable having set a MergeAdapter on this
		// list.
		if(parent.fragment.rootView != null){
			((MergeAdapter) parent.listView.getAdapter()).notifyDataSetChanged();
			// Success and error both clear the upload flag and re-enable the button.
			parent.fragment.uploading = false;
			view.setEnabled(true);
		}
		
	}

	@Override
	public final void onUploadError() {
		// Error handling matches success: the list is refreshed and the lock is released only
		// while the root view exists.
		if(parent.fragment.rootView != null){
			((MergeAdapter) parent.listView.getAdapter()).notifyDataSetChanged();
			parent.fragment.uploading = false;
			view.setEnabled(true);
		}
	}}
