/*
 * Empty handler for the cancel button of the equalization headphone chooser; pressing it runs no
 * code and leaves the index list unused.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

final class AddEqualizationCancelClickListener implements DialogInterface.OnClickListener {
    final AddEqualizationClickListener outer;

    AddEqualizationCancelClickListener(AddEqualizationClickListener owner) {
        outer = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
