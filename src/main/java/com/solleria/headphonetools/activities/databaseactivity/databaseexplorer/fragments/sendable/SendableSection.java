/*
 * List adapter for one group of SendableItem objects. It keeps the caller's list itself, not a
 * copy, so a selected flag set from a row can be read later through the same objects. Each row is
 * a single CheckBox labelled with the item name.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.sendable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * One group of uploadable items: a check box a row, which sets the item's selected flag.
 */
public class SendableSection extends BaseAdapter {
    private final Context context;
    private final ArrayList<SendableItem> items;
    private final ItemType type;

    public SendableSection(Context context, ArrayList<SendableItem> items, ItemType type) {
        this.context = context;
        this.items = items;
        this.type = type;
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
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SendableItem sendable = items.get(position);
        // A recycled view is reused only when it is a CheckBox; any other view is replaced.
        CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        // The old listener is cleared first, because setChecked below would otherwise write this
        // row's state into the item that the recycled view showed before.
        row.setOnCheckedChangeListener(null);
        row.setText(sendable.item.name);
        row.setChecked(sendable.selected);
        // The new listener captures this position's item, so a toggle updates only that item's
        // selected flag.
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendable.selected = isChecked;
            }
        });
        return row;
    }
}
