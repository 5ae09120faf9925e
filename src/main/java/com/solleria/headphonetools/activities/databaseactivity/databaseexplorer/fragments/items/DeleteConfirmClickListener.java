/*
 * Positive button of the delete alert: it sends the delete request and passes a
 * DeleteReplyCallback holding this listener, so the reply reaches the fragment through
 * outer.outer.fragment.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

import com.solleria.headphonetools.utils.server.AccountService;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final DeleteClickListener outer;

    DeleteConfirmClickListener(DeleteClickListener owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends the itemData parsed in onCreateView.
        AccountService.deleteItem(outer.fragment.getActivity(),
                new DeleteReplyCallback(this), outer.fragment.itemData);
    }
}
