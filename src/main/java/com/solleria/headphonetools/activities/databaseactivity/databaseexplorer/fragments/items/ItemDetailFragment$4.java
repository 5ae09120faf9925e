package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.android.gms.analytics.g;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.backup.BackupManager;
import com.solleria.headphonetools.utils.processes.backup.ExportCallback;
import com.solleria.headphonetools.utils.processes.backup.ProcessCodes;
import com.solleria.headphonetools.utils.processes.ProcessTask;
import com.solleria.sharedlib.LicenseHelper;

/**
 * Save action of the download dialog: it queues the selected headphone for adding through
 * BackupManager.
 */
final class ItemDetailFragment$4 implements DialogInterface.OnClickListener {
    final ItemDetailFragment fragment;

    ItemDetailFragment$4(ItemDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
                        try
                        {
                            ((HeadphonesEqualizer)fragment.getActivity().getApplication()).getTracker().a((new g()).a("Online database").b("Item detail").c("download hp").a());
                        }
                        catch(Exception ignored) { }
                        // wait until the fragment is attached to its activity
                        while (!fragment.isAdded()) {
                            // Polls every 250 ms with no time limit until isAdded becomes true.
                            LicenseHelper.sleep(250L);
                        }
((DatabaseExplorerActivity)fragment.getActivity()).closeAttempts += 5;

final ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        // The progress dialog cannot be cancelled, so only the callback's onSuccess or onError
        // closes it.
        progressDialog.setCancelable(false);
        if(!fragment.getActivity().isFinishing())
        progressDialog.show();
        fragment.selectedHeadphone.setSynced(true);
        fragment.selectedHeadphone.synced = true;
        BackupManager processor = BackupManager.getInstance(fragment.getActivity());

        // The callback is added before submit, so a result that comes back quickly is not missed.
        ExportCallback callback = new ItemDetailFragment$4$1(this, progressDialog, processor);

        BackupManager.addCallback(callback);
        ((HeadphonesEqualizer)fragment.getActivity().getApplicationContext()).getProvider().setValue("has add hp", Boolean.valueOf(true));
        BackupManager.getInstance(fragment.getActivity());
        BackupManager.submit(new ProcessTask(ProcessCodes.ADD_HEADPHONE,fragment.selectedHeadphone));
        }
}
