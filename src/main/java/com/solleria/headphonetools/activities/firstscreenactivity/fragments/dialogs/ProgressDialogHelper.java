/*
 * Keeps at most one indeterminate progress dialog in a static field, for all callers to share.
 * show dismisses the current dialog first, then builds a new one unless the activity is finishing.
 * dismiss closes and forgets the current dialog.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared, non-cancelable progress dialog. show replaces the dialog shown before it.
 */
public final class ProgressDialogHelper {
    /**
     * Null whenever no dialog is showing.
     */
    private static ProgressDialog dialog;

    private ProgressDialogHelper() {
    }

    public static void show(String message, Activity activity) {
        // Because this runs before the finishing check, a finishing activity still loses the old
        // dialog and ends with none shown.
        dismiss();
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            ProgressDialog d = dialog;
            // The field is cleared before d.dismiss, so if dismiss throws, the helper already
            // holds no dialog.
            dialog = null;
            d.dismiss();
        }
    }
}
