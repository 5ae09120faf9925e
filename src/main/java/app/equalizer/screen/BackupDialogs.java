/*
 * Shows the list of stored backups and owns the one progress dialog that the backup delete and
 * import callbacks share. In the list, a tap opens the import prompt, a long press opens the
 * delete prompt, and the negative button opens the delete-all confirmation. Those callbacks call
 * showProgress when their database task starts and dismissProgress when it completes, so the
 * static dialog holds state across dialogs and activities.
 */
package app.equalizer.screen;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.solleria.headphonetools.R;

import app.ui.list.HeadphoneListAdapter;
import headphones.db.HeadphoneDbManager;
import com.afollestad.materialdialogs.MaterialDialog;
import app.dialog.DialogStyler;

/**
 * Presents backup-related dialogs and shared progress handling.
 */
public final class BackupDialogs {

    /**
     * The single progress dialog. showProgress creates it on demand and dismissProgress sets it
     * back to null, so each new round of progress gets a dialog built against the activity that
     * asked for it.
     */
    private static MaterialDialog progressDialog;

    /**
     * True while showProgress is rebuilding the dialog after a failure.
     */
    private static boolean rebuildingProgress;

    /**
     * Hides and forgets the shared progress dialog. Any exception, including the one raised when
     * no dialog exists, is swallowed, so the call simply has no effect.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Clearing the reference makes the next showProgress build a fresh dialog rather than
            // reuse one tied to an earlier activity.
            progressDialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the backup list over HeadphoneDbManager.backups and routes the negative button to the
     * delete-all confirmation.
     */
    public static void showBackupList(FragmentActivity activity) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        DialogStyler.apply(builder, activity);

        HeadphoneListAdapter adapter = new HeadphoneListAdapter(
                activity,
                HeadphoneDbManager.backups
        );

        builder.title(activity.getString(R.string.available_backups));
        builder.adapter(adapter, null);
        builder.cancelable(true);
        builder.negativeText(activity.getString(R.string.delete_all_backups_title));
        builder.callback(new DeleteAllBackupsCallback(activity));

        MaterialDialog dialog = builder.build();
        RecyclerView recyclerView;
        synchronized (dialog) {
            recyclerView = dialog.getRecyclerView();
        }

        // The click and long-click prompts are attached only when the built dialog exposes a
        // recycler view, because the long-click prompt needs that view to refresh the list after a
        // deletion.
        if (recyclerView != null) {
            adapter.setClickListener(new BackupImportPrompt(activity, dialog));
            adapter.setLongClickListener(new BackupItemListener(activity, recyclerView));
        }

        // A finishing activity cannot host a new window, so the dialog is then built but never
        // shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reuses the existing dialog when there is one, sets the status text in the custom layout, and
     * shows it. If the dialog is already visible, nothing happens, so a second call keeps the
     * first message.
     */
    public static void showProgress(Activity activity, String message) {
        if (progressDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.customView(R.layout.dialog_progress, false);
            builder.cancelable(false);
            DialogStyler.apply(builder, activity);

            try {
                progressDialog = builder.build();
            } catch (Exception ignored) {
            }
        }

        // The text is updated only while the dialog is hidden. Calls made while it is showing
        // leave it as it is.
        if (!progressDialog.isShowing()) {
            try {
                TextView messageView = (TextView) progressDialog
                        .getCustomView()
                        .findViewById(R.id.status_title);
                messageView.setText(message);

                if (!progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                // On any failure the dialog is discarded and rebuilt once by a recursive call.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                progressDialog = null;

                // The flag allows exactly one rebuild. A failure during the nested call leaves
                // progressDialog null and returns, instead of recursing again.
                if (!rebuildingProgress) {
                    rebuildingProgress = true;
                    try {
                        showProgress(activity, message);
                    } catch (Exception ignored) {
                    } finally {
                        rebuildingProgress = false;
                    }
                }
            }
        }
    }
}
