package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

/**
 * Cancel needs no action: the dialog closes itself on any button.
 */
final class ItemDetailFragment$8$2 implements DialogInterface.OnClickListener {
    final ItemDetailFragment$8 outer;

    ItemDetailFragment$8$2(ItemDetailFragment$8 owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
