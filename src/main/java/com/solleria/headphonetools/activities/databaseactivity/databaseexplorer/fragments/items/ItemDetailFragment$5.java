package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

/**
 * Cancel needs no action: the dialog closes itself on any button.
 */
final class ItemDetailFragment$5 implements DialogInterface.OnClickListener {
    final ItemDetailFragment fragment;

    ItemDetailFragment$5(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
