package app.equalizer.screen;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solleria.headphonetools.R;

import headphones.db.HeadphoneDbManager;
import s1.g_2;
import tasks.BackupRequest;
import utils.DialogStyler;

/**
 * Confirms deletion of every available backup.
 */
final class DeleteAllBackupsCallback extends g_2.c_2 {
    final Activity activity;

    /**
     * Stored as an Activity; used for dialogs, strings and the database manager.
     */
    DeleteAllBackupsCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds the delete-all confirmation on top of the backup list, unless the activity is
     * finishing.
     */
    @Override
    public void a(final g_2 dialog) {
        g_2.b_2 builder = new g_2.b_2(activity);
        DialogStyler.apply(builder, activity);

        if (!activity.isFinishing()) {
            builder.J(R.string.delete_all_backups_title);
            builder.f(R.string.delete_all_backups_msg);
            builder.F(activity.getString(R.string.delete));
            builder.v(activity.getString(R.string.no));
            // The confirmation's own callbacks.
            builder.d(new g_2.c_2() {
                @Override
                public void a(final g_2 dialog) {
                    // The listener is registered before the task is queued, so the start and
                    // completion callbacks cannot be missed.
                    HeadphoneDbManager.getInstance(activity)
                            .addListener(new HeadphoneDbManager.TaskListener() {
                                @Override
                                public void onTaskFailed(BackupRequest backupRequest) {
                                }

                                @Override
                                public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                                    // Other task types are ignored and the listener stays
                                    // registered until this one completes.
                                    if (taskType == HeadphoneDbManager.DatabaseTask.TaskType.DELETE_ALLBACKUPS) {
                                        HeadphoneDbManager.getInstance(activity).removeListener(this);
                                        BackupDialogs.dismissProgress();

                                        // The toast is skipped when the window is no longer valid.
                                        try {
                                            Toast.makeText(
                                                    activity,
                                                    R.string.backup_deleted,
                                                    Toast.LENGTH_LONG
                                            ).show();
                                        } catch (WindowManager.BadTokenException ignored) {
                                        }

                                        // Refers to the confirmation dialog passed to this inner
                                        // callback, not the backup list's dialog.
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onTaskStarted() {
                                    // Shown while the task runs; removed in onTaskCompleted.
                                    String message = activity.getString(R.string.backuping_msg);
                                    BackupDialogs.showProgress(activity, message);
                                }

                                @Override
                                public void onTaskCancelled(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                                }
                            });

                    HeadphoneDbManager.getInstance(activity).enqueueTask(
                            new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.DELETE_ALLBACKUPS)
                    );
                }

                @Override
                public void c(g_2 dialog) {
                    dialog.dismiss();
                }
            });

            builder.G();
        }
    }

    @Override
    public void c(g_2 dialog) {
    }
}
