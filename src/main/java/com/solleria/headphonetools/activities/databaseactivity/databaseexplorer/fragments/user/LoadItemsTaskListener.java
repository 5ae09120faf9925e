/*
 * Collects the device's uploadable items once the database queue finishes and hands them to the UI
 * thread. OnDeviceItemsFragment registers it and enqueues INIT_DB. onQueueFinished then fills the
 * fragment's headphone and equalization lists, posts ShowItemsRunnable to build the list view, and
 * unregisters itself.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.Context;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.SendableItem;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.sharedlib.ui.UiHandler;

import headphones.db.HeadphoneDbManager;
import headphones.db.HeadphoneDbManager.DatabaseTask.TaskType;
import requests.BackupRequest;

final class LoadItemsTaskListener implements HeadphoneDbManager.TaskListener {
	final OnDeviceItemsFragment fragment;
	final Context context;
	
	LoadItemsTaskListener(OnDeviceItemsFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final void onTaskStarting() {}

	@Override
	public final void onTaskProgress(BackupRequest task) {}

	@Override
	public final void onQueueFinished(TaskType step) {
		// A headphone is added only when it has a profile with at least one measurement. Its
		// equalizations are checked separately, so a headphone without measurements can still
		// contribute user-bound equalizations.
		for (Headphone h : HeadphonesEqualizer.headphones){
			if(h.profile != null){
				if(h.profile.measurements != null){
					if(h.profile.measurements.size() != 0){
						fragment.headphoneItems.add(new SendableItem(h, context));
					}
				}
			}
			
			
			for(Equalization eq : h.equalizations){
				if(eq.isUserBind){
					
					fragment.equalizationItems.add(new SendableItem(eq, context));
				}
			}
		}
		
		UiHandler.getHandler().post(new ShowItemsRunnable(this));
		
		
	
		HeadphoneDbManager.getInstance(fragment.getActivity());
		// Removing itself keeps a later queue finish from appending the same items again, since
		// the lists are not cleared here.
		HeadphoneDbManager.removeListener(this);
	}

	@Override
	public final void onTaskCompleted(TaskType exitCode) {}
}
