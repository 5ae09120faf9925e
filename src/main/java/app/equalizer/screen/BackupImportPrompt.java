/*
 * Answers a tap on a backup row with a prompt that asks how to import that backup, and passes the
 * row index to the import callback.
 */
package app.equalizer.screen;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.solleria.headphonetools.R;

import app.listeners.OnItemClickListener;
import com.afollestad.materialdialogs.MaterialDialog;
import app.dialog.DialogStyler;

/**
 * Asks how the selected backup should be imported.
 */
final class BackupImportPrompt implements OnItemClickListener {
    /**
     * Kept so the import callback can reach the activity, and the backup list dialog to close it
     * once the import finishes.
     */
    final Activity activity;
    final MaterialDialog dialog;

    BackupImportPrompt(FragmentActivity activity, MaterialDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int index) {
        // A new prompt is built on every tap. Nothing is shown if the activity is finishing.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        DialogStyler.apply(builder, activity);

        if (!activity.isFinishing()) {
            builder.title(activity.getString(R.string.import_backup_title));
            builder.content(R.string.import_backup_msg);
            // Negative chooses replace contents, neutral chooses add contents, and positive is
            // labelled add. All three go to ImportBackupCallback together with the tapped index.
            MaterialDialog.Builder promptBuilder =
                    builder.negativeText(R.string.replace_contents)
                            .neutralText(R.string.add_contents);
            promptBuilder.positiveText(activity.getString(R.string.add));
            promptBuilder.callback(new ImportBackupCallback(this, index));
            promptBuilder.show();
        }
    }
}
