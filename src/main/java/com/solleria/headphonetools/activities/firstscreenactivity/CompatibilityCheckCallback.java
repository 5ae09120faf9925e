package com.solleria.headphonetools.activities.firstscreenactivity;

import android.os.Handler;
import android.os.Looper;
import com.afollestad.materialdialogs.MaterialDialog;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;

import app.dialog.DialogStyler;

/**
 * Callback which is executed when the compatibility check is finished. Checks the results
 * and continues with any other required checks for initialization of the app.
 */
final class CompatibilityCheckCallback implements AudioEffectsController.ResultCallback {
    final FirstScreenActivity activity;

    CompatibilityCheckCallback(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void onResult(String outcome, boolean success) {
        // Only this first check can stop the chain. On failure no further checks run and the
        // database is not loaded from here.
        if (!success) {
            //Check failed: build the failure dialog and show it on the main thread
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.title(2131886605);
            builder.content(2131886604);
            builder.positiveText(2131886858);
            MaterialDialog.Builder failureDialog = builder.negativeText(R.string.dialog_ok);
            // The check outcome is passed on as the log name that the dialog's handler writes.
            failureDialog.callback(new ExportDialogCallback(activity, outcome));
            failureDialog.cancelable(false);
            // Styling is applied after all builder settings and before the builder is handed off
            // for showing.
            DialogStyler.style(builder, activity);
            // Showing is handed to DialogDismissRunnable, which closes any progress dialog before
            // showing this one.
            new Handler(Looper.getMainLooper()).post(new DialogDismissRunnable(activity, builder));
        } else {
            //Another callback to propagate result
            BassBoostCheckCallback bassBoostCheckCallback =
                    new BassBoostCheckCallback(this);

            AudioEffectsController.checkBassBoost(bassBoostCheckCallback);
        }
    }
}
