/*
 * Lists the headphones and equalizations stored on the device so the user can pick some to upload.
 * Creating the view or calling refresh runs loadItems, which registers a LoadItemsTaskListener and
 * enqueues an INIT_DB task. When the queue finishes, that listener fills headphoneItems and
 * equalizationItems, and ShowItemsRunnable builds adapter2 from them. The uploading flag is shared
 * with UploadClickListener and UploadResultCallback, so a second tap is ignored while an upload is
 * in progress.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable.SendableItem;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.ConnectedFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.MergeAdapter;

import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

import java.util.ArrayList;

public class OnDeviceItemsFragment extends ConnectedFragment {

	/**
	 * A single shared instance, built on the first getInstance call without any locking.
	 */
	private static OnDeviceItemsFragment instance = null;
	public static OnDeviceItemsFragment getInstance() {
		if(instance == null) instance = new OnDeviceItemsFragment();
		return instance;
	}
	SwipeRefreshLayout swipeRefresh;
	
	
	/**
	 * Filled by LoadItemsTaskListener and read by ShowItemsRunnable and UploadClickListener. Each
	 * SendableItem carries the selected flag that the upload reads.
	 */
	ArrayList<SendableItem> headphoneItems = new ArrayList<SendableItem>();
	ArrayList<SendableItem> equalizationItems = new ArrayList<SendableItem>();
	
	
	MergeAdapter adapter2;
	
	
	public OnDeviceItemsFragment(){
		
	}

	
	/**
	 * The callback is registered before the INIT_DB task starts, so it is already in place when
	 * the task reports its step.
	 */
	private void loadItems(final Context context){
		swipeRefresh.setRefreshing(true);
		
		HeadphoneDbManager.getInstance(getActivity());
		HeadphoneDbManager.addListener(new LoadItemsTaskListener(this, context));
		
			
		HeadphoneDbManager.getInstance(getActivity());
		HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
	}
	
	boolean uploading = false;
	
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.database_ondevice_fragment, null);
		
		
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.SWRL);
		
		swipeRefresh.setColorSchemeResources(R.color.led_blue, R.color.metal_dark, R.color.metal_light, R.color.led_cyan);
		// The swipe gesture stays off, so the spinner appears only when loading is started in
		// code.
		swipeRefresh.setEnabled(false);
		swipeRefresh.setRefreshing(true);
		
		// The fragment instance and its lists outlive the view, so clearing them before loading
		// keeps a recreated view from showing items twice.
		equalizationItems.clear();
		headphoneItems.clear();
		
		FragmentActivity act = getActivity();
		if(act != null){
			loadItems(act);
		}
		
		return rootView;
	}

	public final void refresh(){
		swipeRefresh.setRefreshing(true);
		FragmentActivity act = getActivity();
		if(act != null){
			loadItems(act);
		}
	}
}
