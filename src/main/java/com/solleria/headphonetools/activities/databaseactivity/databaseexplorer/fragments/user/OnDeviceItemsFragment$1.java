package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.Context;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.SendableItem;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.ProcessTask;
import com.solleria.headphonetools.utils.processes.manager.BackupManager;
import com.solleria.headphonetools.utils.processes.manager.ExportCallback;
import com.solleria.sharedlib.ui.UiHandler;

/**
 * Load callback: on the step it turns the loaded headphones into selectable items, hands display
 * to the UI thread, then unregisters itself.
 */
final class OnDeviceItemsFragment$1 implements ExportCallback {
	final OnDeviceItemsFragment fragment;
	final Context context;
	
	OnDeviceItemsFragment$1(OnDeviceItemsFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public final void onProcessStart() {}

	@Override
	public final void onProcessUpdate(ProcessTask task) {}

	@Override
	public final void onProcessStep(int step) {
		// A headphone is offered only if its profile has at least one entry. Its user-created
		// equalizations are listed even when the headphone itself is not.
		for (Headphone h : HeadphonesEqualizer.headphones){
			if(h.profile != null){
				if(h.profile.entries != null){
					if(h.profile.entries.size() != 0){
						fragment.headphoneItems.add(new SendableItem(h.toSendable(context)));
					}
				}
			}
			
			
			for(Equalization eq : h.equalizations){
				if(eq.userCreated){
					
					fragment.equalizationItems.add(new SendableItem(eq.toSendable(context)));
				}
			}
		}
		
		// View changes are posted to the UI handler rather than made in this callback.
		UiHandler.getHandler().post(new OnDeviceItemsFragment$1$1(this));
		
		
	
		BackupManager.setActivity(fragment.getActivity());
		// Removing itself keeps a later load from running this callback too and doubling the
		// lists.
		BackupManager.removeCallback(this);
	}

	@Override
	public final void onProcessFinished(int exitCode) {}
}
