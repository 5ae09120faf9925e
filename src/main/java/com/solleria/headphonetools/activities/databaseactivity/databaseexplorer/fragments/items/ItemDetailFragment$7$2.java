package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

/**
 * Cancel needs no action: the dialog closes itself on any button.
 */
final class ItemDetailFragment$7$2 implements DialogInterface.OnClickListener {
    final ItemDetailFragment$7 outer;

    ItemDetailFragment$7$2(ItemDetailFragment$7 owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
