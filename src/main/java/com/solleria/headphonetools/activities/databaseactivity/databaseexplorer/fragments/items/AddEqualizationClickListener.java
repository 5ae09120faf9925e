/*
 * Builds and shows a multi-choice dialog listing every stored headphone as "brand model", so the
 * user can pick which headphones receive the shown equalization. Checkbox toggles go to
 * HeadphoneChoiceClickListener, save goes to AddEqualizationSaveClickListener and cancel to
 * AddEqualizationCancelClickListener.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.View;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;
import java.util.Iterator;

final class AddEqualizationClickListener implements View.OnClickListener {
    final ItemDetailFragment fragment;

    AddEqualizationClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        
                // Shared with HeadphoneChoiceClickListener and AddEqualizationSaveClickListener, which fill and then read the same list.
                final ArrayList headphoneIndexes = new ArrayList();
                // Position i in this array is position i in HeadphonesEqualizer.headphones,
                // because both follow the same iterator order, so the chooser's which values can
                // later be passed straight to headphones.get.
                CharSequence hpNames[] = new CharSequence[HeadphonesEqualizer.headphones.size()];
                int i = 0;
                Headphone hp;
                for(Iterator iterator = HeadphonesEqualizer.headphones.iterator(); iterator.hasNext(); i++)
                {
                    hp = (Headphone)iterator.next();
                    // A headphone with brand "B" and model "M" is listed as "B M".
                    hpNames[i] = (new StringBuilder()).append(hp.brand).append(" ").append(hp.model).toString();
                }

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getString(R.string.choose_headphone));
                // A null checked array starts the dialog with nothing checked, which matches the
                // empty index list.
                builder.setMultiChoiceItems(hpNames, null, new HeadphoneChoiceClickListener(this,headphoneIndexes))
                .setPositiveButton(fragment.getString(R.string.save), new AddEqualizationSaveClickListener(this,headphoneIndexes))
                .setNegativeButton(fragment.getString(R.string.cancel), new AddEqualizationCancelClickListener(this));
                // The dialog is not built into a window while the activity is finishing.
                if(!fragment.getActivity().isFinishing())
                    builder.create().show();
        
    }
}
