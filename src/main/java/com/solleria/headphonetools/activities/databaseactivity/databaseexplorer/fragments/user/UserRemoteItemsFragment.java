/*
 * Shows the signed-in user's items stored on the server as a list with one section for headphones
 * and one for equalizations, and opens an item's detail when it is tapped. Each view creation, or
 * a call to refresh(), asks AccountService for the user's items. The callback sorts the parsed
 * items into two lists and rebuilds a MergeAdapter of header views and item adapters. A tap
 * fetches that item's data by its url, decrypts it into the item and hands the item's JSON to the
 * hosting activity as an ItemDetailFragment.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.user;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemCategory;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemListAdapter;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.MergeAdapter;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemVisibility;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.ConnectedFragment;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items.ItemDetailFragment;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.itemslist;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.server.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class UserRemoteItemsFragment extends ConnectedFragment {
	
	SwipeRefreshLayout swipeRefresh;
	
	ListView listView3;
	MergeAdapter adapter3;
	/**
	 * Both lists are refilled on each fetch and back the section adapters built from them.
	 */
	List<item> equalizationItems = new ArrayList<item>();
	List<item> headphonesItems = new ArrayList<item>();
	private static UserRemoteItemsFragment instance = null;
	/**
	 * Creates one shared instance the first time it is asked for, and hands back that same
	 * instance on later calls.
	 */
	public static UserRemoteItemsFragment getInstance() {
 		    if (instance==null)
 		    	instance = new UserRemoteItemsFragment();
 		
			return instance;

	}
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater2, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater2.inflate(R.layout.database_ondevice_fragment,
				null, false);
		listView3 = (ListView) rootView.findViewById(R.id.list);

		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.SWRL);
		swipeRefresh.setColorSchemeResources(R.color.led_blue, R.color.metal_dark,
				R.color.metal_light, R.color.led_cyan);
		// The swipe gesture is disabled, so the spinner is only driven from code, and a reload
		// only happens through refresh().
		swipeRefresh.setEnabled(false);

		Button upload = (Button) rootView.findViewById(R.id.uploadBtn);
		upload.setVisibility(View.GONE);

		// Every view creation fetches, so a recreated list view gets its adapter and listener;
		// refresh() forces a reload later.
		fetchItems();
		return rootView;
	}
	
	private void fetchItems(){
		AccountService.getUserItems(getActivity(),
				new RequestCallback() {
					@Override
					public void onRequestStart() {
						// The lists are cleared here so a repeat fetch does not append the same
						// items a second time.
						swipeRefresh.setRefreshing(true);
						listView3.setAdapter(adapter3);
						headphonesItems.clear();
						equalizationItems.clear();
					}
					@Override
					public void onRequestSuccess(String response) {
						// The server reports errors as a response body starting with "Error: ".
						// These are sent to the failure path so the spinner stops and the message
						// is toasted.
						if (response.startsWith("Error: ")) {
							onRequestFailure(response);
							return;
						}
						itemslist userSlist = new itemslist();
						userSlist = userSlist.fromJson(response);
						if (userSlist.items != null) {
							// Items with a type other than "2" or "1" go into neither list and are
							// not shown.
							for (item i : userSlist.items) {
								if (i.type.equals("2"))
									headphonesItems.add(i);
								else if (i.type.equals("1"))
									equalizationItems.add(i);
							}
						}
						// The activity is null when the fragment is detached by the time the
						// response arrives, and then the list is left untouched.
						final FragmentActivity activity = getActivity();
						// update our view
						if (activity != null) {
							boolean haveEqs = headphonesItems.size() > 0;
							boolean haveHps = equalizationItems.size() > 0;
							// A new adapter is built on every fetch, each section being a header
							// view followed by its item adapter. With 3 headphone items and 2
							// equalizations, positions run: 0 header, 1–3 headphones, 4 header,
							// 5–6 equalizations.
							adapter3 = new MergeAdapter();
							if (haveEqs) {
								View headphonesHeader = View.inflate(
										activity,
										R.layout.database_sendable_header,
										null);
								TextView tv1 = (TextView) headphonesHeader.findViewById(R.id.headTV);
								tv1.setText(getActivity().getString(R.string.headphones));
								adapter3.addView(headphonesHeader);
								ItemListAdapter iad = new ItemListAdapter(
										activity,
										headphonesItems,ItemCategory.Headphones,ItemVisibility.PUBLIC);
								adapter3.addAdapter(iad);
							}
							if (haveHps) {
								View headphonesHeader = View.inflate(
										getActivity(),
										R.layout.database_sendable_header,
										null);
								TextView tv1 = (TextView) headphonesHeader.findViewById(R.id.headTV);
								tv1.setText(getActivity().getString(R.string.equalizations));
								adapter3.addView(headphonesHeader);
								ItemListAdapter iad = new ItemListAdapter(
										activity,
										equalizationItems,ItemCategory.Equalizazionts,ItemVisibility.PUBLIC);
								adapter3.addAdapter(iad);
							}
							// With nothing in either list, the adapter holds only the empty-cloud
							// message and no click listener is set.
							if (!haveEqs && !haveHps) {
								TextView tv = (TextView)View.inflate(getActivity(), R.layout.hpdb_textview, null);
								tv.setText(getString(R.string.no_items_oncloud));
								adapter3.addView(tv);
							} else {
								listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0,
											View arg1, int position,
											long arg3) {
										
										// The item is final so the inner callback can store the
										// decrypted data on it.
										final com.solleria.headphonetools.hpt_servlet_keys.sendables.item item = (com.solleria.headphonetools.hpt_servlet_keys.sendables.item) adapter3
												.getItem(position);

										
										AccountService.getItemData(
												getActivity(),
												new RequestCallback() {
													
													@Override
													public void onRequestStart() {
														swipeRefresh.setRefreshing(true);
													}

													@Override
													public void onRequestSuccess(String response) {
														if (response.startsWith("Error: ")) {
															onRequestFailure(response);
															return;
														}
														
														// The body is decrypted with the default key and
														// kept on the item, so the detail fragment receives
														// it inside the item's JSON.
														item.jsonFile = CryptoUtils
																.decrypt(activity,
																		response,
																		CipherKeys.DEFAULT);
														
														ItemDetailFragment idf = ItemDetailFragment.newInstance(item.toJson(), 121);
														((DatabaseExplorerActivity)activity).showItemDetail(idf);
														swipeRefresh.setRefreshing(false);
													}
													
													@Override
													public void onRequestFailure(String response) {
														swipeRefresh.setRefreshing(false);
														Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
													}

												}, item.url);
									}});
							}
							// set our listview
							listView3.setAdapter(adapter3);
							// Stops the spinner that onRequestStart turned on.
							swipeRefresh.setRefreshing(false);
						}
					}

					@Override
					public void onRequestFailure(String response) {
						// The spinner is stopped even when detached, while the toast needs a live
						// activity.
						swipeRefresh.setRefreshing(false);
						FragmentActivity activity = getActivity();
						if (activity != null) {
							Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Must run after onCreateView, since swipeRefresh is only assigned there. The spinner is shown
	 * at once, before the request starts.
	 */
	public final void refresh() {
		swipeRefresh.setRefreshing(true);
		fetchItems();
	}

}
