/*
 * Binds a list of server items to list rows, one row per item. Each row shows the item name and a
 * detail line built from the model and the sender's user name. Rows are recycled through
 * convertView, and positions double as item ids.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.hpt_servlet_keys.sendables.item;

import java.util.List;

/**
 * Rows of online items: the name, then the model and who sent it.
 */
public class ItemListAdapter extends BaseAdapter {
    private final Context context;
    private final List<item> items;
    private final ItemCategory category;
    private final ItemVisibility visibility;

    public ItemListAdapter(Context context, List<item> items, ItemCategory category, ItemVisibility visibility) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.visibility = visibility;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both text views are rewritten below, so no text from its
        // earlier item remains.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.database_item_row, parent, false);
        item i = items.get(position);
        ((TextView) row.findViewById(R.id.itemNameTV)).setText(i.name);
        // A null model becomes empty text, and with no sender the line is only the model. For
        // example, model M with user U gives "M - " plus the sent_by text plus " U".
        String details = i.model == null ? "" : i.model;
        if (i.user_username != null) {
            details += " - " + context.getString(R.string.sent_by) + " " + i.user_username;
        }
        ((TextView) row.findViewById(R.id.itemDetailsTV)).setText(details);
        return row;
    }
}
