/*
 * Posted from onResume in mode 141 to open the fragment's download dialog; any exception it throws
 * is swallowed so the delayed post cannot crash.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

final class ShowDownloadDialogRunnable implements Runnable {
    final ItemDetailFragment fragment;

    ShowDownloadDialogRunnable(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void run() {
        try
        {
            fragment.showDownloadDialog();
        }
        catch(Exception ignored) { }
    }
}
