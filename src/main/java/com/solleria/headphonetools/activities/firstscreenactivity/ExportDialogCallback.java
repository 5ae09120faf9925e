/*
 * Handles the two buttons of the dialog shown when the compatibility check fails. Both buttons
 * export the database and finish the activity only when the export reports SUCCESS. The positive
 * button first writes a log under logName and shows a short toast.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.view.WindowManager;
import android.widget.Toast;

import headphones.db.HeadphoneDbManager;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Callback to handle press events on buttons within the error dialog.
 */
final class ExportDialogCallback extends MaterialDialog.ButtonCallback {
    final FirstScreenActivity activity;
    /**
     * Outcome string of the failed check, passed in by CompatibilityCheckCallback and handed to
     * writeLog.
     */
    final String logName;
    ExportDialogCallback(FirstScreenActivity firstScreenActivity, String name) {
        activity = firstScreenActivity;
        logName = name;
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        HeadphoneDbManager.exportDatabase(new HeadphoneDbManager.ResultCallback() {
            @Override
            public final void onResult(HeadphoneDbManager.Result result) {
                // On any result other than SUCCESS the activity stays open.
                if (result == HeadphoneDbManager.Result.SUCCESS)
                    activity.finish();
            }
        });
    }
    @Override
    public final void onPositive(MaterialDialog dialog) {
        HeadphoneDbManager.writeLog(logName);
        try {
            // A BadTokenException from the toast is ignored so the export below still runs.
            Toast.makeText(activity, activity.getText(2131886829), Toast.LENGTH_SHORT).show();
        } catch (WindowManager.BadTokenException ignored) {}

        HeadphoneDbManager.exportDatabase(new HeadphoneDbManager.ResultCallback() {
            @Override
            public final void onResult(HeadphoneDbManager.Result result) {
                if (result == HeadphoneDbManager.Result.SUCCESS)
                    activity.finish();
            }
        });
    }
}
