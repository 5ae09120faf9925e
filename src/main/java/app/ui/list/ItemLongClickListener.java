/*
 * Long-click handler for one bound row: it passes the captured position to the adapter's current
 * long-click listener.
 */
package app.ui.list;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    final HeadphoneListAdapter owner;

    final int position;

    ItemLongClickListener(HeadphoneListAdapter owner, int n) {
        this.position = n;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {


        owner.longClickListener.onItemLongClick(position);

        // Returning true marks the long press as consumed, so it is not also handled as a plain
        // click.
        return true;
    }
}
