/*
 * RecyclerView adapter showing one label per HeadphonesDB entry, taken from its downloadUrl with
 * underscores turned into colons. Click and long-click listeners are optional; when set, each
 * bound label gets a small listener object that calls back with the row position captured at bind
 * time.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import app.listeners.OnItemClickListener;
import app.listeners.OnItemLongClickListener;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.HeadphonesDB;

import java.util.ArrayList;
import java.util.List;

public final class HeadphoneListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Package-private so ItemClickListener and ItemLongClickListener can read the current listener
     * when a click happens.
     */
    OnItemClickListener clickListener;
    OnItemLongClickListener longClickListener;
    private List<HeadphonesDB> items;

    public HeadphoneListAdapter(Activity context, ArrayList data) {
        // Keeps the caller's list; later changes to it need a notify call to show.
        items = data;
        this.context = context;
    }

    public final void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public final void setLongClickListener(
            OnItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HeadphoneViewHolder holder1 = (HeadphoneViewHolder) holder;
        String title = items.get(position).downloadUrl;
        if (title == null) {
            title = "Error";
        }

        // replaceAll treats "_" as a plain character, so "a_b_c" shows as "a:b:c" and a null
        // downloadUrl shows "Error".
        holder1.label.setText(title.replaceAll("_", ":"));

        // A listener set after a row is bound reaches that row only when it is bound again.
        if (clickListener != null) {
            // The position is fixed here, so if items shift without a rebind the callback reports
            // the old position.
            holder1.label.setOnClickListener(new ItemClickListener(this, position));
        }

        if (longClickListener != null) {
            holder1.label.setOnLongClickListener(new ItemLongClickListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_layout, null);
        HeadphoneViewHolder viewHolder = new HeadphoneViewHolder(view);
        return viewHolder;
    }

    final class HeadphoneViewHolder extends RecyclerView.ViewHolder {
        protected TextView label;

        /**
         * Caches the label view once per holder, so binding avoids a findViewById per row.
         */
        public HeadphoneViewHolder(View view) {
            super(view);
            this.label = ((TextView)view.findViewById(R.id.tv_label));
        }
    }
}
