/*
 * Keeps the shared index list in step with the chooser's checkboxes: a check adds its position and
 * an uncheck removes it.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

import java.util.ArrayList;

final class HeadphoneChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
    final AddEqualizationClickListener outer;
    final ArrayList headphoneIndexes;

    HeadphoneChoiceClickListener(AddEqualizationClickListener owner, ArrayList indexes) {
        outer = owner;
        headphoneIndexes = indexes;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if(isChecked) {
            headphoneIndexes.add(which);
        } else if(headphoneIndexes.contains(which)) {
            // Boxing selects remove(Object): with [0, 3], unchecking 3 leaves [0], whereas
            // remove(int) would fail on index 3.
            headphoneIndexes.remove(Integer.valueOf(which));
        }
    }
}
