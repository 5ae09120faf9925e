/*
 * Shows a paged, searchable list of equalization items from the online database and opens an
 * item's details when it is tapped. onCreateView resets the inherited paging state, wires
 * pull-to-refresh and end-of-list scrolling, and starts the first fetch through loadItems. Each
 * successful fetch appends the parsed items to the shared list, reuses one adapter over that list,
 * and scrolls back to lastIndex. Search submit, search close and pull-to-refresh follow the same
 * reset order: page back to 1, lastIndex to 0, adapter detached, items cleared, then loadItems.
 * Tapping a row fetches that item's details, decrypts them and hands a detail fragment to
 * DatabaseExplorerActivity.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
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
import android.widget.ListView;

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

public class EqListFragment extends ConnectedFragment implements SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {

    ///////////////////////////////////////////Online Database loading //////////////////////////////

    int scrollState;
    /**
     * Set by loadNextPage before a fetch and cleared only after a successful one, so a second idle
     * scroll event cannot start another page while one is pending.
     */
    boolean loading;

    /**
     * Gate for loadNextPage, which does nothing unless this is above zero.
     */
    private int itemCount;

    /**
     * Kept so that a successful detail fetch can collapse the search action view.
     */
    MenuItem searchItem;
    /**
     * Search text sent with every fetch; null until the user searches, and set to "" when search
     * is closed or the box is emptied.
     */
    String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the search menu is added.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.database_listfragment, null);
        // The fields outlive the view, so a recreated view would otherwise append to the old rows
        // and resume at an old page; the old list is detached, the items emptied and paging
        // restarted before the first fetch.
        if (listView != null) {
            listView.setAdapter(null);
        }
        items.clear();
        page = 1;
        lastIndex = 0;

        listView = (ListView) rootView.findViewById(R.id.list);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SWRL);
        swipeLayout.setColorSchemeResources(R.color.led_blue, R.color.metal_dark,
                R.color.metal_light, R.color.led_cyan);
        // The spinner is shown at once because loadItems is started later in this method.
        swipeLayout.setRefreshing(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the current query, so a refresh reloads the same search from page 1; the
                // adapter is detached before the rows are cleared, so the list shows no stale rows
                // until the first page arrives.
                page = 1;
                lastIndex = 0;
                listView.setAdapter(null);
                items.clear();
                loadItems();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored so that loadNextPage can check for the idle state.
                EqListFragment.this.scrollState = scrollState;
                loadNextPage();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Every row already fits on screen, so there is nothing further to scroll to.
                if (visibleItemCount == totalItemCount) {
                    return;
                }
                // If we have less than the max items, don't load anything.
                if (totalItemCount < 20) {
                    return;
                } else {
                    // With 40 rows, first visible 32 and 8 visible, lastItem is 40 and equals the
                    // total, so the list is at its end; if lastIndex is still 20, the page
                    // advances and lastIndex becomes 40, and later callbacks at the same position
                    // are ignored until the next page grows the total.
                    int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount) {
                        if (lastItem != lastIndex) {
                            page++;
                            lastIndex = lastItem;
                            loadItems();
                        }
                    }
                }
            }
        });

        // First page for this view; the swipe spinner is already showing.
        loadItems();
        return rootView;
    }

    /**
     * Requests one page and appends it to items; callers reset or advance page before calling. The
     * callback runs later, by which time the fragment may have left its activity.
     */
    public void loadItems() {

        // fetchItems reads page and query at call time, so both must be set before this call.
        AccountService.fetchItems(getActivity(), new RequestCallback() {

            @Override
            public void onStart() {
                swipeLayout.setRefreshing(true);
            }

            @Override
            public void onSuccess(String result) {
                FragmentActivity act = getActivity();

                // The response can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (act == null) return;

                // The server reports failure as text starting with "Error: "; it goes to onError,
                // which only stops the spinner.
                if (result.startsWith("Error: ")) {
                    onError("Error: " + result);
                } else {
                    itemslist list = null;
                    // A null parse result makes list.items throw; that case is reported as a lost
                    // connection, and nothing is appended.
                    try {
                        list = new itemslist().fromJson(result);
                        items.addAll(list.items);
                    } catch (NullPointerException e) {
                        onError("Error: " + getString(R.string.no_conn));
                        return;
                    }

                    // The adapter is built once over the shared items list, so later pages only
                    // need notifyDataSetChanged to show the appended rows.
                    if (adapter == null) {
                        adapter = new ItemListAdapter(act, items, ItemCategory.Equalizazionts, ItemVisibility.PUBLIC);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Reattached on every success because the reset paths set the list's adapter
                    // to null.
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                            // The row is looked up through the adapter so that the position
                            // matches the displayed list.
                            final item selectedItem = (item) adapter.getItem(position);
                            AccountService.fetchDetails(
                                    getActivity(),
                                    new RequestCallback() {
                                        @Override
                                        public void onStart() {
                                            swipeLayout.setRefreshing(true);
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            if (result.startsWith("Error: ")) {
                                                onError(result);
                                                return;
                                            }
                                            try {
                                                // The details arrive encrypted; the decrypted text
                                                // is stored on the item, and the item is serialized
                                                // to JSON and passed with 131 to a new detail
                                                // fragment that the hosting DatabaseExplorerActivity
                                                // shows.
                                                result = CryptoUtils.decrypt(getActivity(), result, CipherKeys.KEY);
                                                selectedItem.jsonFile = result;
                                                ItemDetailFragment fragment = ItemDetailFragment.newInstance(selectedItem.toJson(), 131);
                                                ((DatabaseExplorerActivity) getActivity()).showItemDetail(fragment);
                                                if (searchItem != null) {
                                                    MenuItemCompat.collapseActionView(searchItem);
                                                }
                                                swipeLayout.setRefreshing(false);
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(String result) {
                                            swipeLayout.setRefreshing(false);
                                        }
                                    },
                                    selectedItem.url);
                        }
                    });
                    // Setting the adapter puts the list back at the top, so this scrolls to the
                    // row where the previous page ended; after a 20-row page, lastIndex 20 is the
                    // first new row.
                    listView.setSelection(lastIndex);
                    swipeLayout.setRefreshing(false);
                    // Lets loadNextPage start another page.
                    loading = false;
                }
            }

            @Override
            public void onError(String result) {
                swipeLayout.setRefreshing(false);
            }
        }, page, "1", null, query, null);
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
                    // Leaving the search drops the query and reloads page 1 of the list without
                    // search text.
                    page = 1;
                    lastIndex = 0;
                    listView.setAdapter(null);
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

    /**
     * Only non-empty text starts a new search; empty text just clears the stored query without
     * reloading.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if (query != null && !query.equals("")) {
            this.query = query;
            // The keyboard is hidden from whichever view has focus so that the results can be
            // seen.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            page = 1;
            lastIndex = 0;
            listView.setAdapter(null);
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
        page = 1;
        lastIndex = 0;
        listView.setAdapter(null);
        items.clear();
        query = "";
        loadItems();
        return false;
    }

    /**
     * Advances one page only when there are items, the list is idle and no page is pending.
     */
    public void loadNextPage() {
        // Don't load if there are no items yet.
        if (itemCount > 0) {
            if (scrollState == 0) {
                if (!loading) {
                    loading = true;
                    page++;
                    loadItems();
                }
            }
        }
    }


}
