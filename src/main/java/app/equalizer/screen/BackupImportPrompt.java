package app.equalizer.screen;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.solleria.headphonetools.R;

import listeners.ItemClickListener;
import s1.g_2;
import utils.DialogStyler;

/**
 * Asks how the selected backup should be imported.
 */
final class BackupImportPrompt implements ItemClickListener {
    final Activity activity;
    final g_2 dialog;

    /**
     * dialog is the backup list, kept so the import callback can dismiss it.
     */
    BackupImportPrompt(FragmentActivity activity, g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * index is the clicked position in the backup list, passed on to ImportBackupCallback.
     */
    @Override
    public void onItemClick(int index) {
        g_2.b_2 builder = new g_2.b_2(activity);
        DialogStyler.apply(builder, activity);

        // No prompt is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            builder.K(activity.getString(R.string.import_backup_title));
            builder.f(R.string.import_backup_msg);
            g_2.b_2 promptBuilder =
                    builder.u(R.string.replace_contents)
                            .x(R.string.add_contents);
            promptBuilder.F(activity.getString(R.string.add));
            promptBuilder.d(new ImportBackupCallback(this, index));
            promptBuilder.G();
        }
    }
}
