package app.equalizer.screen;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solleria.headphonetools.R;

import listeners.ItemLongClickListener;
import s1.g_2;
import utils.DialogStyler;

/**
 * Offers to delete the selected backup.
 */
final class BackupItemListener implements ItemLongClickListener {
    /**
     * Stored as an Activity; used for dialogs and strings.
     */
    final Activity activity;
    /**
     * Passed to DeleteBackupCallback so it can replace the adapter after deletion.
     */
    final RecyclerView list;

    BackupItemListener(FragmentActivity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Long click on a backup asks for confirmation before deleting that entry.
     */
    @Override
    public void onItemLongClick(int index) {
        g_2.b_2 builder = new g_2.b_2(activity);
        DialogStyler.apply(builder, activity);

        builder.K(activity.getString(R.string.delete_backup_title));
        builder.g(activity.getString(R.string.delete_backup_msg));

        // The dialog is not shown once the activity is finishing.
        if (!activity.isFinishing()) {
            builder.v(activity.getString(R.string.no));
            builder.E(R.string.delete);
            builder.d(new DeleteBackupCallback(this, index));
            builder.G();
        }
    }
}
