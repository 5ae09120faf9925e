package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

import com.solleria.headphonetools.utils.server.AccountService;

final class ItemDetailFragment$8$1 implements DialogInterface.OnClickListener {
    final ItemDetailFragment$8 outer;

    ItemDetailFragment$8$1(ItemDetailFragment$8 owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends the itemData parsed in onCreateView.
        AccountService.deleteItem(outer.fragment.getActivity(),
                new ItemDetailFragment$8$1$1(this), outer.fragment.itemData);
    }
}
