package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.app.ProgressDialog;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.processes.backup.BackupManager;
import com.solleria.headphonetools.utils.processes.backup.ExportCallback;
import com.solleria.headphonetools.utils.processes.backup.ProcessCodes;
import com.solleria.headphonetools.utils.processes.ProcessTask;

/**
 * Registered with BackupManager before the add-headphone task is submitted. It closes the
 * non-cancelable progress dialog.
 */
final class ItemDetailFragment$4$1 implements ExportCallback {
    final ItemDetailFragment$4 outer;
    final ProgressDialog progressDialog;
    final BackupManager processor;

    ItemDetailFragment$4$1(ItemDetailFragment$4 owner, ProgressDialog dialog, BackupManager manager) {
        outer = owner;
        progressDialog = dialog;
        processor = manager;
    }

    @Override
    public final void onSuccess(int process) {
                                // Other process codes can reach this callback. Only ADD_HEADPHONE
                                // unregisters it, shows the toast and dismisses the progress
                                // dialog.
                                if (process == ProcessCodes.ADD_HEADPHONE) {
                                    BackupManager.removeCallback(this);
                                    try {
                                        Toast.makeText(outer.fragment.getActivity(), outer.fragment.getString(R.string.add_success),1).show();
                                    } catch (WindowManager.BadTokenException ignored) {
                                    }
                                    progressDialog.dismiss();
                                }
                            }

@Override
public final void onTaskResult(ProcessTask task)
        {
        }

@Override
public final void onStart()
        {
        }

/**
 * For any process code an error only dismisses the progress dialog. The callback is not removed
 * here.
 */
@Override
public final void onError(int process)
{
        try
        {
        progressDialog.dismiss();
        }
        catch(Exception ignored) { }
}
                            }
