/*
 * Permission callback that runs the import or export chosen by its action code once storage
 * permission is granted, and shows a toast when the permission is denied.
 */
package app.settings2;

import android.view.WindowManager;
import android.widget.Toast;

import checks.PermissionHelper;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

/**
 * Runs the import or export chosen by the action code once the permission is granted.
 */
final class ServiceActionCallback implements PermissionHelper.PermissionCallback {
    final SettingsFragment owner;
    final int action;
    final FirstScreenActivity activity;

    ServiceActionCallback(SettingsFragment owner, int action, FirstScreenActivity activity) {
        this.owner = owner;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        // Code 33 runs importDatabase and 22 runs exportDatabase; any other code does nothing.
        if (this.action == 33) {
            this.owner.importDatabase();
        } else if (this.action == 22) {
            this.owner.exportDatabase();
        }
    }

    @Override
    public final void onDenied() {
        // Uses the activity captured at construction, and ignores the error raised if its window
        // is already gone.
        try {
            Toast.makeText(this.activity, R.string.msg_storage_permission_not_granted,
                    Toast.LENGTH_LONG).show();
        } catch (WindowManager.BadTokenException badTokenException) {
        }
    }
}
