/*
 * Runs the import of the chosen backup. Each button handler registers a database listener and
 * queues an IMPORT_DB request for the backup at the tapped index, and the mode depends on which
 * button was pressed. When the import completes, the listener removes itself, hides the shared
 * progress, shows a toast, closes both the prompt and the backup list, and restarts the activity
 * so it reloads its data.
 */
package app.equalizer.screen;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

import headphones.db.HeadphoneDbManager;
import com.afollestad.materialdialogs.MaterialDialog;
import requests.BackupRequest;

/**
 * Imports the selected backup with the chosen import mode.
 */
final class ImportBackupCallback extends MaterialDialog.ButtonCallback {
    /**
     * Gives access to the hosting activity and to the backup list dialog, which are both closed
     * after a successful import.
     */
    final BackupImportPrompt owner;
    final int index;

    ImportBackupCallback(BackupImportPrompt owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * "Replace" (negative) imports in mode 0; "add" (neutral and positive) in mode 1.
     */
    @Override
    public void onNegative(final MaterialDialog dialog) {
        // Registered before the request is queued, so the listener receives this task's start
        // callback.
        HeadphoneDbManager.getInstance(owner.activity).addListener(new HeadphoneDbManager.TaskListener() {
            @Override
            public void onTaskProgress(BackupRequest backupRequest) {
            }

            @Override
            public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                // Only an IMPORT_DB completion is handled. Other task completions leave this
                // listener registered.
                if (taskType == HeadphoneDbManager.DatabaseTask.TaskType.IMPORT_DB) {
                    HeadphoneDbManager.getInstance(owner.activity).removeListener(this);
                    BackupDialogs.dismissProgress();

                    try {
                        Toast.makeText(owner.activity, R.string.backup_imported, Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }

                    // The first call closes the import prompt, and the second closes the backup
                    // list that opened it.
                    dialog.dismiss();
                    owner.dialog.dismiss();
                    // The cast requires the prompt to have been opened from a FirstScreenActivity.
                    // Any other activity type fails here with a ClassCastException.
                    ActivityRestarter.restartActivity((FirstScreenActivity) owner.activity);
                }
            }

            @Override
            public void onTaskStarting() {
                String message = owner.activity.getString(R.string.importing_backup);
                BackupDialogs.showProgress(owner.activity, message);
            }

            @Override
            public void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
            }
        });

        // The backup is chosen by index at press time, from the same backups collection the list
        // was built from.
        HeadphoneDbManager.getInstance(owner.activity).enqueueTask(
                new BackupRequest(
                        HeadphoneDbManager.DatabaseTask.TaskType.IMPORT_DB,
                        HeadphoneDbManager.getInstance(owner.activity).backups.get(index),
                        0
                )
        );
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The positive button runs exactly the neutral flow, so both lead to the same import mode.
        onNeutral(dialog);
    }

    @Override
    public void onNeutral(final MaterialDialog dialog) {
        // Same flow as onNegative, with 1 as the last request argument.
        HeadphoneDbManager.getInstance(owner.activity).addListener(new HeadphoneDbManager.TaskListener() {
            @Override
            public void onTaskProgress(BackupRequest backupRequest) {
            }

            @Override
            public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                if (taskType == HeadphoneDbManager.DatabaseTask.TaskType.IMPORT_DB) {
                    HeadphoneDbManager.getInstance(owner.activity).removeListener(this);
                    BackupDialogs.dismissProgress();

                    try {
                        Toast.makeText(owner.activity, R.string.backup_imported, Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }

                    dialog.dismiss();
                    owner.dialog.dismiss();
                    ActivityRestarter.restartActivity((FirstScreenActivity) owner.activity);
                }
            }

            @Override
            public void onTaskStarting() {
                String message = owner.activity.getString(R.string.importing_backup);
                BackupDialogs.showProgress(owner.activity, message);
            }

            @Override
            public void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
            }
        });

        HeadphoneDbManager.getInstance(owner.activity).enqueueTask(
                new BackupRequest(
                        HeadphoneDbManager.DatabaseTask.TaskType.IMPORT_DB,
                        HeadphoneDbManager.getInstance(owner.activity).backups.get(index),
                        1
                )
        );
    }
}
