/*
 * Confirms and runs deletion of every backup. The backup list's negative button opens a
 * confirmation, and confirming it registers a database task listener and queues a
 * DELETE_ALLBACKUPS request. The listener shows the shared progress dialog when the task starts.
 * When that task type completes, it removes itself, hides the progress dialog, shows a toast and
 * closes the confirmation.
 */
package app.equalizer.screen;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solleria.headphonetools.R;

import headphones.db.HeadphoneDbManager;
import com.afollestad.materialdialogs.MaterialDialog;
import requests.BackupRequest;
import app.dialog.DialogStyler;

/**
 * Confirms deletion of every available backup.
 */
final class DeleteAllBackupsCallback extends MaterialDialog.ButtonCallback {
    final Activity activity;

    DeleteAllBackupsCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by the backup list's negative button. It opens a second, confirming dialog instead of
     * deleting straight away.
     */
    @Override
    public void onNegative(final MaterialDialog dialog) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        DialogStyler.apply(builder, activity);

        if (!activity.isFinishing()) {
            builder.title(R.string.delete_all_backups_title);
            builder.content(R.string.delete_all_backups_msg);
            builder.positiveText(activity.getString(R.string.delete));
            builder.negativeText(activity.getString(R.string.no));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(final MaterialDialog dialog) {
                    // The listener is registered before the task is queued, so it is already in
                    // place when the manager reports the start.
                    HeadphoneDbManager.getInstance(activity)
                            .addListener(new HeadphoneDbManager.TaskListener() {
                                @Override
                                public void onTaskProgress(BackupRequest backupRequest) {
                                }

                                @Override
                                public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                                    // Completions of other task types are ignored, and the
                                    // listener stays registered until its own task type arrives.
                                    if (taskType == HeadphoneDbManager.DatabaseTask.TaskType.DELETE_ALLBACKUPS) {
                                        HeadphoneDbManager.getInstance(activity).removeListener(this);
                                        BackupDialogs.dismissProgress();

                                        try {
                                            // The toast is skipped if the activity's window token
                                            // is gone by the time the task completes.
                                            Toast.makeText(
                                                    activity,
                                                    R.string.backup_deleted,
                                                    Toast.LENGTH_LONG
                                            ).show();
                                        } catch (WindowManager.BadTokenException ignored) {
                                        }

                                        // This is the confirmation dialog, because the parameter
                                        // of onPositive shadows the outer list dialog. The backup
                                        // list itself stays open.
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onTaskStarting() {
                                    // The message shown is the generic backing-up text, used here
                                    // for deletion too.
                                    String message = activity.getString(R.string.backuping_msg);
                                    BackupDialogs.showProgress(activity, message);
                                }

                                @Override
                                public void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                                }
                            });

                    HeadphoneDbManager.getInstance(activity).enqueueTask(
                            new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.DELETE_ALLBACKUPS)
                    );
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * The list dialog's neutral button is overridden with an empty body, so it does nothing.
     */
    @Override
    public void onNeutral(MaterialDialog dialog) {
    }
}
