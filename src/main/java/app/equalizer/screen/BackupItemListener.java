/*
 * Answers a long press on a backup row with a delete confirmation, and hands the row index to
 * DeleteBackupCallback.
 */
package app.equalizer.screen;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.solleria.headphonetools.R;

import app.listeners.OnItemLongClickListener;
import com.afollestad.materialdialogs.MaterialDialog;
import app.dialog.DialogStyler;

/**
 * Offers to delete the selected backup.
 */
final class BackupItemListener implements OnItemLongClickListener {
    final Activity activity;
    /**
     * The recycler view of the backup list. DeleteBackupCallback swaps in a new adapter on it
     * after a deletion so the removed entry disappears.
     */
    final RecyclerView list;

    BackupItemListener(FragmentActivity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onItemLongClick(int index) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        DialogStyler.apply(builder, activity);

        builder.title(activity.getString(R.string.delete_backup_title));
        builder.content(activity.getString(R.string.delete_backup_msg));

        // The confirmation is shown only while the activity is not finishing. Otherwise the long
        // press does nothing.
        if (!activity.isFinishing()) {
            builder.negativeText(activity.getString(R.string.no));
            builder.positiveText(R.string.delete);
            builder.callback(new DeleteBackupCallback(this, index));
            builder.show();
        }
    }
}
