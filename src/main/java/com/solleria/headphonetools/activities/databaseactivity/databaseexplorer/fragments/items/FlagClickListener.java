/*
 * Flag button of the item detail: it builds a confirmation alert whose listeners hold this object,
 * so they reach the fragment through outer.fragment.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.View;

import com.solleria.headphonetools.R;

/**
 * Asks for confirmation first. The flag request is sent only from the positive button.
 */
final class FlagClickListener implements View.OnClickListener {
    final ItemDetailFragment fragment;

    FlagClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(fragment.getActivity());
                                    builder.setTitle(fragment.getString(R.string.flag_item_title));
                                    builder.setMessage(fragment.getString(R.string.flag_item_message));
                                    // The positive button, labelled with the flag string, carries
                                    // the confirm listener; the negative button only closes the
                                    // alert.
                                    builder.setPositiveButton(fragment.getString(R.string.flag), new FlagConfirmClickListener(this))
                                    .setNegativeButton(fragment.getString(R.string.cancel), new FlagCancelClickListener(this));
                                    // The alert is skipped while the activity is finishing, since
                                    // showing a window then can throw.
                                    if(!fragment.getActivity().isFinishing())
                                    builder.create().show();
        
    }

}
