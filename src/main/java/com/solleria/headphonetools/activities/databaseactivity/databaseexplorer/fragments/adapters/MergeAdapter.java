/*
 * Concatenates child adapters into one list. Each position query walks the pieces in order,
 * subtracting each piece's count until the position falls inside one, then forwards the call with
 * that local position. One shared observer relays every piece's changes to this adapter's own
 * observers.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Shows several adapters and single views one after the other in one list. Added views are
 * headers: they are not enabled, so a click on them reaches no listener.
 */
public class MergeAdapter extends BaseAdapter {
    private final ArrayList<ListAdapter> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * Pieces are only appended, and the order they are added is the display order. Adding the same
     * adapter twice throws IllegalStateException, because Android's observable rejects an observer
     * that is already registered.
     */
    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addAdapter(new ViewAdapter(view));
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : pieces) {
            if (position < piece.getCount()) {
                return piece.getItem(position);
            }
            // With pieces of 3 and 2 rows, position 4 skips the first piece (4 >= 3), becomes 1,
            // and is answered by row 1 of the second piece. A position past the end returns null.
            position -= piece.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are merged positions, so a row's id shifts when rows are added before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getViewTypeCount();
        }
        // The sum of the pieces' type counts, kept at least 1 because ListView rejects a type
        // count below 1, as happens when no piece has been added.
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (ListAdapter piece : pieces) {
            if (position < piece.getCount()) {
                int type = piece.getItemViewType(position);
                // Negative types such as IGNORE_ITEM_VIEW_TYPE pass through unchanged. Other types
                // are shifted past earlier pieces' types, so with pieces of 2 and 1 types, the
                // second piece's type 0 becomes 2.
                return type < 0 ? type : offset + type;
            }
            position -= piece.getCount();
            offset += piece.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header rows are disabled, so the list must ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : pieces) {
            if (position < piece.getCount()) {
                return piece.isEnabled(position);
            }
            position -= piece.getCount();
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : pieces) {
            if (position < piece.getCount()) {
                // convertView is passed on unchanged; the offset view types keep one piece from
                // being handed another piece's recycled row.
                return piece.getView(position, convertView, parent);
            }
            position -= piece.getCount();
        }
        return null;
    }

    /**
     * Wraps one fixed view as a single disabled row; getView ignores convertView and always
     * returns that same instance.
     */
    private static final class ViewAdapter extends BaseAdapter {
        private final View view;

        ViewAdapter(View view) {
            this.view = view;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }
    }
}
