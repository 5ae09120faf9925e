package com.solleria.headphonetools.activities.firstscreenactivity;

import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import com.afollestad.materialdialogs.MaterialDialog;

import app.equalizer.screen.BackupDialogs;

/**
 * May run after the activity has started finishing. In that case nothing is dismissed or shown.
 */
final class DialogDismissRunnable implements Runnable {
    final FirstScreenActivity activity;
    final MaterialDialog.Builder builder;

    DialogDismissRunnable(FirstScreenActivity firstScreenActivity, MaterialDialog.Builder build) {
        activity = firstScreenActivity;
        builder = build;
    }

    @Override
    public final void run() {
        try {
            if (!activity.isFinishing()) {
                //Hide progress dialog for clean switch to compatibility check dialog
                AlertDialog dialog = activity.progressDialog;
                // With no progress dialog of its own, the one held by BackupDialogs is dismissed
                // instead.
                if (dialog == null) {
                    BackupDialogs.dismissProgress();
                } else {
                    try {
                        dialog.dismiss();
                        // Cleared only after a successful dismiss. If dismiss throws, the field
                        // keeps the old dialog.
                        activity.progressDialog = null;
                    } catch (Exception e) {
                        //Ignore for scenario when system hides the dialog during background runtime
                    }
                }

                builder.show();
            }
        } catch (WindowManager.BadTokenException | IllegalArgumentException ignored) {
            //Invalid window token / illegal argument is rarely thrown
        }
    }
}
