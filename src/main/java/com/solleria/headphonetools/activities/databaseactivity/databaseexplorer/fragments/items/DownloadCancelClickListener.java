/*
 * Cancel button of the headphone download dialog built in showDownloadDialog; its onClick is
 * empty, so no download is queued.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.content.DialogInterface;

final class DownloadCancelClickListener implements DialogInterface.OnClickListener {
    final ItemDetailFragment fragment;

    DownloadCancelClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
