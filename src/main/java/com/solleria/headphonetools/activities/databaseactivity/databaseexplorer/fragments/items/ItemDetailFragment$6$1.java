package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

/**
 * Cancel needs no action: the dialog closes itself on any button.
 */
final class ItemDetailFragment$6$1 implements DialogInterface.OnClickListener {
    final ItemDetailFragment$6 outer;

    ItemDetailFragment$6$1(ItemDetailFragment$6 owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
