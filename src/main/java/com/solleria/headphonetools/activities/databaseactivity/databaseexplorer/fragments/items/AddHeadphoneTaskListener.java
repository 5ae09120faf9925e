/*
 * Listens to the headphone database queue for the ADD_HP task started by
 * DownloadSaveClickListener, and closes that click's progress dialog when the task completes or
 * the queue finishes. On completion it also shows a success toast if the fragment still has an
 * activity.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.app.ProgressDialog;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;

import headphones.db.HeadphoneDbManager;
import headphones.db.HeadphoneDbManager.DatabaseTask.TaskType;
import requests.BackupRequest;

final class AddHeadphoneTaskListener implements HeadphoneDbManager.TaskListener {
    final DownloadSaveClickListener outer;
    final ProgressDialog progressDialog;
    final HeadphoneDbManager processor;

    AddHeadphoneTaskListener(DownloadSaveClickListener owner, ProgressDialog dialog, HeadphoneDbManager manager) {
        outer = owner;
        progressDialog = dialog;
        processor = manager;
    }

    @Override
    public final void onTaskCompleted(TaskType process) {
                                if (process == TaskType.ADD_HP) {
                                    // Unregistering on the first ADD_HP completion keeps this
                                    // one-shot listener from reacting to later queue work;
                                    // completions of other task types are ignored.
                                    HeadphoneDbManager.removeListener(this);
                                    // A download that ends after the detail was closed shows no toast.
                                    if (outer.fragment.getActivity() != null) {
                                        try {
                                            // Duration 1 is Toast.LENGTH_LONG; a BadTokenException
                                            // from a window that is going away is ignored.
                                            Toast.makeText(outer.fragment.getActivity(), outer.fragment.getString(R.string.add_success),1).show();
                                        } catch (WindowManager.BadTokenException ignored) {
                                        }
                                    }
                                    progressDialog.dismiss();
                                }
                            }

@Override
public final void onTaskProgress(BackupRequest task)
        {
        }

@Override
public final void onTaskStarting()
        {
        }

@Override
public final void onQueueFinished(TaskType process)
{
        // The end of the queue also closes the dialog, and any exception from dismiss is ignored.
        try
        {
        progressDialog.dismiss();
        }
        catch(Exception ignored) { }
}
                            }
