/*
 * Uploads the items the user selected in both lists through AccountService. The fragment's
 * uploading flag and the disabled button block repeat taps.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;
import android.widget.ListView;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.SendableItem;
import com.solleria.headphonetools.utils.server.AccountService;

import java.util.ArrayList;

final class UploadClickListener implements View.OnClickListener {
	final OnDeviceItemsFragment fragment;
	final ListView listView;
	
	UploadClickListener(OnDeviceItemsFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public final void onClick(View view) {
		
		view.setEnabled(false);
		// A tap while an upload is running returns here, after the button has already been
		// disabled.
		if(fragment.uploading) return;
			fragment.uploading = true;
			
			// Headphones are collected before equalizations. For example, two selected headphones
			// and one selected equalization give a list of three in that order.
			ArrayList<SendableItem> selected = new ArrayList<SendableItem>();
			for(SendableItem item : fragment.headphoneItems){
				if(item.selected){
					selected.add(item);
				}
			}
			for(SendableItem item : fragment.equalizationItems){
				if(item.selected){
					selected.add(item);
				}
			}
			
			
			
			if(selected.size() > 0){
				
				// UploadResultCallback clears the flag and enables the button again when the
				// upload ends.
				AccountService.uploadItems(fragment.getActivity(), new UploadResultCallback(this, view), selected);
			} else {
				// Nothing selected: unlock the button again
				fragment.uploading = false;
				view.setEnabled(true);
			}
}}
