/*
 * Builds the upload list on the UI thread after LoadItemsTaskListener has filled the fragment's
 * item lists. It stops the spinner and assembles a fresh MergeAdapter with a header and a section
 * for each non-empty list, or a tappable hint when both lists are empty. It then sets that adapter
 * on the list view and wires the upload button to a new UploadClickListener.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.MergeAdapter;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.ItemType;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.SendableSection;
import com.solleria.sharedlib.ui.UiHandler;

final class  ShowItemsRunnable implements Runnable {
	final LoadItemsTaskListener parent;
	
	ShowItemsRunnable(LoadItemsTaskListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.fragment.swipeRefresh.setRefreshing(false);
		ListView list = (ListView) parent.fragment.rootView.findViewById(R.id.list);
		try{
			{
				boolean hasHeadphones = false;
				boolean hasEQ = false;
				if(parent.fragment.headphoneItems.size() > 0) hasHeadphones = true;
				if(parent.fragment.equalizationItems.size() > 0) hasEQ = true;
				
				
				// A new adapter on each run replaces the previous one, so a refresh shows only the
				// current lists.
				parent.fragment.adapter2 = new MergeAdapter();
				
				
				
				// Headphones come before equalizations. For example, two headphones and one
				// equalization give a headphone header, a section built from the two headphones,
				// an equalization header, then a section built from the one equalization.
				if(hasHeadphones){
					if(parent.fragment.adapter2 == null){
						parent.fragment.adapter2 = new MergeAdapter();
					}
					
					View head = View.inflate(parent.fragment.getActivity(), R.layout.database_sendable_header, null);
					((TextView) head.findViewById(R.id.headTV)).setText(parent.fragment.getActivity().getString(R.string.headphones));
					parent.fragment.adapter2.addView(head);
					SendableSection sec = new SendableSection(parent.fragment.getActivity(), parent.fragment.headphoneItems, ItemType.Headphone);
					parent.fragment.adapter2.addAdapter(sec);
				}
				
				if(hasEQ){
					if(parent.fragment.adapter2 == null){
						parent.fragment.adapter2 = new MergeAdapter();
					}
					
					View head = View.inflate(parent.fragment.getActivity(), R.layout.database_sendable_header, null);
					((TextView) head.findViewById(R.id.headTV)).setText(parent.fragment.getActivity().getString(R.string.equalizations));
					parent.fragment.adapter2.addView(head);
					SendableSection sec = new SendableSection(parent.fragment.getActivity(), parent.fragment.equalizationItems, ItemType.Equalization);
					parent.fragment.adapter2.addAdapter(sec);
				}
				

			
				// Nothing to upload: show a hint that explains why on tap
				if(!hasEQ && !hasHeadphones){
					TextView noElements = (TextView) View.inflate(parent.fragment.getActivity(), R.layout.hpdb_textview, null);
					noElements.setText(parent.fragment.getString(R.string.no_upload_elements));
					
					noElements.setOnClickListener(new NoElementsHintClickListener(parent.fragment));
					
					parent.fragment.adapter2.addView(noElements);
				}
			}
			
			
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
		
		if(parent.fragment.adapter2 != null)
			list.setAdapter(parent.fragment.adapter2);
		
		// A new listener on each run points the upload button at the current list view.
		parent.fragment.rootView.findViewById(R.id.uploadBtn).setOnClickListener(new UploadClickListener(parent.fragment, list));
		
		// Drops any further pending posts of this same runnable from the handler.
		UiHandler.getHandler().removeCallbacks(this);
		
	}
}
