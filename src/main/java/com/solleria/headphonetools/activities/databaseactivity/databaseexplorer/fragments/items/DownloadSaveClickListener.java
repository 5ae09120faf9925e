/*
 * Save button of the headphone download dialog. After logging an analytics event, it shows a
 * progress dialog, marks the selected headphone downloaded and queues an ADD_HP request for it in
 * the headphone database. An AddHeadphoneTaskListener, registered before the request, closes that
 * progress dialog when the work ends.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;
import com.solleria.sharedlib.LicenseHelper;

final class DownloadSaveClickListener implements DialogInterface.OnClickListener {
    final ItemDetailFragment fragment;

    DownloadSaveClickListener(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
                        try
                        {
                            ((HeadphonesEqualizer)fragment.getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder().setCategory("Online database").setAction("Item detail").setLabel("download hp").build());
                        }
                        catch(Exception ignored) { }
                        // wait until the fragment is attached to its activity
                        while (!fragment.isAdded()) {
                            LicenseHelper.sleep(250L);
                        }
((DatabaseExplorerActivity)fragment.getActivity()).closeAttempts += 5;

final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        // Not cancelable, so the back key cannot close it; AddHeadphoneTaskListener dismisses it
        // when the task or the queue ends.
        progressDialog.setCancelable(false);
        if(!fragment.getActivity().isFinishing())
        progressDialog.show();
        // The flag is set before queuing, so the headphone object sent with the request already
        // carries it.
        fragment.selectedHeadphone.isDownloaded = true;
        fragment.selectedHeadphone.isDownloaded = true;
        HeadphoneDbManager processor = HeadphoneDbManager.getInstance(fragment.getActivity());

        HeadphoneDbManager.TaskListener callback = new AddHeadphoneTaskListener(this, progressDialog, processor);

        // The listener is registered before enqueueTask, so it is already in place when the ADD_HP
        // task reports completion.
        HeadphoneDbManager.addListener(callback);
        ((HeadphonesEqualizer)fragment.getActivity().getApplicationContext()).getProvider().put(Boolean.valueOf(true), "has add hp");
        HeadphoneDbManager.getInstance(fragment.getActivity());
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, fragment.selectedHeadphone));
        }
}
