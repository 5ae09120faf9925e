/*
 * Download button handler for a headphone item: it either opens the fragment's download dialog or
 * shows the ad manager's premium prompt with the prem_addhp text.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.View;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.sub1.AdManager;

final class AddHeadphoneClickListener implements View.OnClickListener {
    final ItemDetailFragment fragment;

    AddHeadphoneClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        // The non-short-circuit | evaluates all three checks, and any true one opens the dialog.
        // With unlocked false, two stored headphones and isPremium true, the prompt is shown
        // instead.
        if (AdManager.unlocked | HeadphonesEqualizer.headphones.size() == 1 | !AdManager.isPremium(fragment.getActivity()))
          {
            fragment.showDownloadDialog();
            return;
        } 
   ((DatabaseExplorerActivity)fragment.getActivity()).adManager.showPrompt(fragment.getString(R.string.prem_addhp), fragment.getActivity());
    }
}
