package app.equalizer.screen;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solleria.headphonetools.R;

import app.ui.list.HeadphoneListAdapter;
import headphones.db.HeadphoneDbManager;
import s1.g_2;
import utils.DialogStyler;

/**
 * Presents backup-related dialogs and shared progress handling.
 */
public final class BackupDialogs {

    /**
     * A single progress dialog shared by every backup task; it is null when none exists.
     */
    private static g_2 progressDialog;

    /**
     * Exceptions are swallowed, including the one thrown when no dialog exists, so calling this
     * with nothing shown does nothing.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared so the next showProgress builds a new dialog.
            progressDialog = null;
        } catch (Exception ignored) {
        }
    }

    public static void showBackupList(FragmentActivity activity) {
        g_2.b_2 builder = new g_2.b_2(activity);
        DialogStyler.apply(builder, activity);

        HeadphoneListAdapter adapter = new HeadphoneListAdapter(
                activity,
                HeadphoneDbManager.backups
        );

        builder.K(activity.getString(R.string.available_backups));
        builder.a(adapter);
        builder.e(true);
        builder.v(activity.getString(R.string.delete_all_backups_title));
        builder.d(new DeleteAllBackupsCallback(activity));

        g_2 dialog = builder.c();
        RecyclerView recyclerView;
        synchronized (dialog) {
            recyclerView = dialog.h();
        }

        // Without the RecyclerView, items get no click or long-click handlers.
        if (recyclerView != null) {
            adapter.setClickListener(new BackupImportPrompt(activity, dialog));
            adapter.setLongClickListener(new BackupItemListener(activity, recyclerView));
        }

        // The dialog is built but not shown once the activity is finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Reuses the existing dialog. If it is already showing, the message is not updated.
     */
    public static void showProgress(Activity activity, String message) {
        if (progressDialog == null) {
            g_2.b_2 builder = new g_2.b_2(activity);
            builder.i(R.layout.dialog_progress);
            // Passed false; DeleteAllBackupsCallback passes true for the backup list.
            builder.e(false);
            DialogStyler.apply(builder, activity);

            try {
                progressDialog = builder.c();
            } catch (Exception ignored) {
            }
        }

        if (!progressDialog.isShowing()) {
            try {
                TextView messageView = (TextView) progressDialog
                        .f()
                        .findViewById(R.id.status_title);
                messageView.setText(message);

                if (!progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                // On any failure the dialog is discarded and rebuilt by a recursive call.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                progressDialog = null;

                try {
                    showProgress(activity, message);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
