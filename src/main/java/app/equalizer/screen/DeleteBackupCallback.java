/*
 * Deletes one backup once the user confirms. It registers a listener that shows progress on start,
 * then queues a DELETE_BACKUP_DB request for the backup at the tapped index. When the task
 * completes, the listener removes itself, hides the progress, closes the confirmation, rebuilds
 * the list adapter over HeadphoneDbManager.backups and shows a toast.
 */
package app.equalizer.screen;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;

import app.ui.list.HeadphoneListAdapter;
import headphones.db.HeadphoneDbManager;
import com.afollestad.materialdialogs.MaterialDialog;
import requests.BackupRequest;

/**
 * Executes the deletion of a selected backup entry.
 */
final class DeleteBackupCallback extends MaterialDialog.ButtonCallback {
    final BackupItemListener owner;
    /**
     * Position of the long-pressed row. It is used to pick the backup from the same backups
     * collection that the list adapter was built from.
     */
    final int index;

    DeleteBackupCallback(BackupItemListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onPositive(final MaterialDialog dialog) {
        // Registered before enqueueTask, so the start and completion callbacks of this request
        // reach it.
        HeadphoneDbManager.getInstance(owner.activity).addListener(new HeadphoneDbManager.TaskListener() {
            @Override
            public void onTaskProgress(BackupRequest backupRequest) {
            }

            @Override
            public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                // Only a DELETE_BACKUP_DB completion triggers cleanup. Other tasks leave the
                // listener attached.
                if (taskType == HeadphoneDbManager.DatabaseTask.TaskType.DELETE_BACKUP_DB) {
                    HeadphoneDbManager.getInstance(owner.activity).removeListener(this);
                    BackupDialogs.dismissProgress();
                    dialog.dismiss();
                    // A fresh adapter over the current backups makes the list show the collection
                    // as it is after the deletion.
                    owner.list.setAdapter(new HeadphoneListAdapter(
                            owner.activity,
                            HeadphoneDbManager.backups
                    ));

                    try {
                        Toast.makeText(owner.activity, R.string.backup_deleted, Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }
            }

            @Override
            public void onTaskStarting() {
                String message = owner.activity.getString(R.string.backuping_msg);
                BackupDialogs.showProgress(owner.activity, message);
            }

            @Override
            public void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
            }
        });

        // The backup is looked up when the button is pressed, not when the long press happened, so
        // index must still be a valid position in backups.
        HeadphoneDbManager.getInstance(owner.activity).enqueueTask(
                new BackupRequest(
                        HeadphoneDbManager.DatabaseTask.TaskType.DELETE_BACKUP_DB,
                        HeadphoneDbManager.getInstance(owner.activity).backups.get(index)
                )
        );
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
