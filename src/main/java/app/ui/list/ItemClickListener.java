/*
 * Click handler for one bound row: it reads the adapter's current click listener when clicked and
 * passes it the position captured at bind.
 */
package app.ui.list;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final int position;
    final HeadphoneListAdapter owner;
    ItemClickListener(HeadphoneListAdapter owner,int n) {
        position = n;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.clickListener.onItemClick(position);
    }
}
