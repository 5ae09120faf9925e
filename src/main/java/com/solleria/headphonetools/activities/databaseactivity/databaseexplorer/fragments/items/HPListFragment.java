/*
 * Shows a paged, searchable list of headphone items from the online database, with a switch
 * between two sort keys and a checkbox that filters by this device's name. It keeps its own list
 * view, refresh layout and page counter (listView2, swipeLayout2, pageIndex), next to the
 * inherited lastIndex, items and adapter. Pull-to-refresh, the sort switch, the device checkbox,
 * search submit and search close each reset pageIndex to 1 and lastIndex to 0, clear items and
 * call loadItems. loadItems sends pageIndex, sortKey, query and deviceFilter to the server and
 * appends the returned page. Tapping a row fetches and decrypts its details and opens them in
 * DatabaseExplorerActivity.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemCategory;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemListAdapter;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemVisibility;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.itemslist;
import com.solleria.headphonetools.utils.crypto.CipherKeys;
import com.solleria.headphonetools.utils.crypto.CryptoUtils;
import com.solleria.headphonetools.utils.server.AccountService;
import com.solleria.headphonetools.utils.server.RequestCallback;

import app.music.DeviceUtils;

public class HPListFragment extends ConnectedFragment implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {

    ListView listView2;
    SwipeRefreshLayout swipeLayout2;

    /**
     * Page number sent with each fetch, counted from 1; advanced by the scroll listener and reset
     * to 1 whenever the list restarts.
     */
    int pageIndex;

    /**
     * One of sortOptions, chosen by the sort switch and set to the first option in each
     * onCreateView.
     */
    String sortKey;
    /**
     * Null until the device checkbox is first toggled; after that it holds the device name while
     * checked and "" while unchecked.
     */
    String deviceFilter;

    MenuItem searchItem;
    /**
     * Search text sent with every fetch; null until the user searches, and set to "" on refresh,
     * on close or when the box is emptied.
     */
    String query;

    /**
     * Index 0 is used with the switch off and index 1 with it on; the chosen string is sent as the
     * sort key.
     */
    public String[] sortOptions = {"sort_by_headphones", "sort_by_model"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search menu is added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.database_hplistfragment, null);
        // The fields outlive the view, so a recreated view would otherwise append to the old rows
        // and resume at an old page; the list is detached, the items emptied and paging restarted
        // first.
        if (listView2 != null) {
            listView2.setAdapter(null);
        }
        items.clear();
        pageIndex = 1;
        lastIndex = 0;

        sortKey = sortOptions[0];

        listView2 = (ListView) rootView.findViewById(R.id.list);
        swipeLayout2 = (SwipeRefreshLayout) rootView.findViewById(R.id.SWRL);
        swipeLayout2.setColorSchemeResources(R.color.led_blue, R.color.metal_dark,
                R.color.metal_light, R.color.led_cyan);
        // The spinner is shown at once because loadItems is started later in this method.
        swipeLayout2.setRefreshing(true);
        swipeLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter stays attached while the rows are cleared, and the query is dropped,
                // so a refresh shows the list without search text but keeps the current sort and
                // device filter.
                pageIndex = 1;
                lastIndex = 0;
                items.clear();
                query = "";
                loadItems();
            }
        });

        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Paging relies only on onScroll, so scroll state changes are ignored.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // If all items are already visible, don't fetch anymore.
                if (visibleItemCount == totalItemCount) {
                    return;
                }
                // If we have less than the max items, don't load anything.
                if (totalItemCount < 20) {
                    return;
                } else {
                    // With 40 rows, first visible 30 and 10 visible, lastItem is 40 and equals the
                    // total; if lastIndex is still 20, pageIndex advances and lastIndex becomes
                    // 40, so repeated callbacks at that position do not fetch again.
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        if (lastItem != lastIndex) {
                            pageIndex++;
                            lastIndex = lastItem;
                            loadItems();
                        }
                    }
                }
            }
        });

        // Starts the first fetch before the switch and checkbox listeners are attached, so it uses
        // the first sort option and whatever deviceFilter the fragment already holds.
        loadItems();

        Switch sortSwitch = (Switch) rootView.findViewById(R.id.sortSwitch);
        sortSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the sort restarts paging from page 1 under the new key, and
                // setSelection(0) puts the list back at the top for the first page.
                if (isChecked) {
                    sortKey = sortOptions[1];
                } else {
                    sortKey = sortOptions[0];
                }
                pageIndex = 1;
                lastIndex = 0;
                listView2.setSelection(0);
                items.clear();
                loadItems();
            }
        });
        CheckBox deviceFilterCB = (CheckBox) rootView.findViewById(R.id.dvcFltrCB);

        deviceFilterCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked filters by DeviceUtils.getDeviceName(); unchecked sends an empty filter
                // rather than the initial null.
                if (isChecked) {
                    deviceFilter = DeviceUtils.getDeviceName();
                } else {
                    deviceFilter = "";
                }
                pageIndex = 1;
                lastIndex = 0;
                listView2.setSelection(0);
                listView2.setAdapter(null);
                items.clear();
                loadItems();
            }
        });


        return rootView;
    }

    /**
     * Requests page pageIndex with the current sort, query and device filter, then appends the
     * result; callers set these fields before calling. The callback runs later, by which time the
     * fragment may have left its activity.
     */
    public void loadItems() {
        AccountService.fetchItems(getActivity(), new RequestCallback() {

            @Override
            public void onStart() {
                swipeLayout2.setRefreshing(true);
            }

            @Override
            public void onSuccess(String result) {
                Activity act = getActivity();
                // The response can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (act == null) return;

                // The server reports failure as text starting with "Error: "; it goes to onError,
                // which only stops the spinner.
                if (result.startsWith("Error: ")) {
                    onError("Error: " + result);
                } else {
                    itemslist list = new itemslist().fromJson(result);
                    // A null parse result is reported as an error, and items stays unchanged.
                    if (list == null) {
                        onError("Error");
                        return;
                    }
                    items.addAll(list.items);
                    // The adapter is built once over the shared items list, so later pages only
                    // need notifyDataSetChanged to show the appended rows.
                    if (adapter == null) {
                        adapter = new ItemListAdapter(getActivity(), items, ItemCategory.Headphones, ItemVisibility.PUBLIC);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Reattached on every success because several reset paths set the list's
                    // adapter to null.
                    listView2.setAdapter(adapter);

                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            // The row is looked up through the adapter so that the position
                            // matches the displayed list.
                            final item selectedItem = (item) adapter.getItem(position);
                            AccountService.fetchDetails(getActivity(), new RequestCallback() {
                                @Override
                                public void onStart() {
                                    swipeLayout2.setRefreshing(true);
                                }

                                @Override
                                public void onSuccess(String result) {
                                    if (result.startsWith("Error: ")) {
                                        onError(result);
                                        return;
                                    }
                                    try {
                                        // The details arrive encrypted; the decrypted text is
                                        // stored on the item, and the item is serialized to JSON
                                        // and passed with 131 to a detail fragment that the
                                        // hosting DatabaseExplorerActivity shows.
                                        result = CryptoUtils.decrypt(getActivity(), result, CipherKeys.KEY);
                                        selectedItem.jsonFile = (result);
                                        ItemDetailFragment fragment = ItemDetailFragment.newInstance(selectedItem.toJson(), 131);
                                        ((DatabaseExplorerActivity) getActivity()).showItemDetail(fragment);
                                        if (searchItem != null) {
                                            MenuItemCompat.collapseActionView(searchItem);
                                        }
                                        swipeLayout2.setRefreshing(false);
                                    } catch (NullPointerException e) {
                                        // A NullPointerException while opening the details is only
                                        // printed, and no error path is taken.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    swipeLayout2.setRefreshing(false);
                                }
                            }, selectedItem.url);

                        }
                    });

                    // Setting the adapter puts the list back at the top, so this scrolls to the
                    // row where the previous page ended.
                    listView2.setSelection(lastIndex);
                    swipeLayout2.setRefreshing(false);
                }
            }

            @Override
            public void onError(String result) {
                swipeLayout2.setRefreshing(false);
            }
        }, pageIndex, "2", sortKey, query, deviceFilter);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.online_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        // From API 12 on, a detach of the search view is treated as closing the search; on older
        // platforms the OnCloseListener is used instead.
        if (android.os.Build.VERSION.SDK_INT >= 12) {
            searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                    // Leaving the search drops the query and reloads page 1 under the current sort
                    // and device filter.
                    pageIndex = 1;
                    lastIndex = 0;
                    listView2.setAdapter(null);
                    items.clear();
                    query = "";
                    loadItems();
                }
            });
        } else {
            searchView.setOnCloseListener(this);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only non-empty text starts a new search; empty text just clears the stored query without
        // reloading.
        if (query != null && !query.equals("")) {
            this.query = query;
            View view = this.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            pageIndex = 1;
            lastIndex = 0;
            listView2.setAdapter(null);
            items.clear();
            loadItems();
        } else {
            this.query = "";
        }
        // Returning true tells SearchView that the submit was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Emptying the box clears the query so the next load has no search text, but it does not
        // reload by itself.
        if (newText == null || newText.equals("")) {
            this.query = "";
        }
        return true;
    }

    @Override
    public boolean onClose() {
        // Same reset as leaving the search on newer platforms; returning false lets SearchView
        // carry out its default close.
        pageIndex = 1;
        lastIndex = 0;
        listView2.setAdapter(null);
        items.clear();
        query = "";
        loadItems();
        return false;
    }
}
