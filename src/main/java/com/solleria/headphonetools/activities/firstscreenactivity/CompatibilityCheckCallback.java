package com.solleria.headphonetools.activities.firstscreenactivity;

import androidx.core.view.q1_2;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;

import styling.DialogStyler;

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
            s1.g_2.b_2 builder = new s1.g_2.b_2(activity);
            builder.J(2131886605);
            builder.f(2131886604);
            builder.E(2131886858);
            s1.g_2.b_2 failureDialog = builder.u(R.string.dialog_ok);
            // The check outcome is passed on as the log name that the dialog's handler writes.
            failureDialog.d(new ExportDialogCallback(activity, outcome));
            failureDialog.e(false);
            // Styling is applied after all builder settings and before the builder is handed off
            // for showing.
            DialogStyler.style(builder, activity);
            // Showing is handed to DialogDismissRunnable, which closes any progress dialog before
            // showing this one.
            q1_2.h().post(new DialogDismissRunnable(activity, builder));
        } else {
            //Another callback to propagate result
            BassBoostCheckCallback bassBoostCheckCallback =
                    new BassBoostCheckCallback(this);

            AudioEffectsController.checkBassBoostSupport(bassBoostCheckCallback);
        }
    }
}
