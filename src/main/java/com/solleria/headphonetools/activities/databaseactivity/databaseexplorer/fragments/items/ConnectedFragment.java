/*
 * Holds the state that list fragments share while paging through items fetched from the online
 * database: the accumulated rows, their adapter and views, and the paging counters.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters.ItemListAdapter;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;

import java.util.ArrayList;

/**
 *         Shared state for fragments that page through items of the online database.
 */

@SuppressWarnings("FieldCanBeLocal")
public abstract class ConnectedFragment extends Fragment {

    protected ArrayList<item> items = new ArrayList<>();
    protected ItemListAdapter adapter;
    protected SwipeRefreshLayout swipeLayout;
    protected ListView listView;

    /**
     * Page number a subclass sends with its next fetch, counted from 1.
     */
    protected int page = 1;
    protected int lastIndex = 0;

}
