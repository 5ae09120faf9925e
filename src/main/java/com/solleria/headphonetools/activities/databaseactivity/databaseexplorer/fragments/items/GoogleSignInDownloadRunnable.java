/*
 * Stores "none" with the key "has user logged with google" in the app provider and then opens the
 * fragment's download dialog. Any exception in either step is swallowed.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class GoogleSignInDownloadRunnable implements Runnable {
    final ItemDetailFragment fragment;

    GoogleSignInDownloadRunnable(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void run() {
        try
        {
            ((HeadphonesEqualizer)fragment.getActivity().getApplicationContext()).getProvider().put("none", "has user logged with google");
            // If the provider write throws, this line is skipped and no dialog opens.
            fragment.showDownloadDialog();
        }
        catch(Exception ignored) { }
    }
}
