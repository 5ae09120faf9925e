/*
 * Button callback that dismisses its dialog and then calls the activity's checkPlayServices, so
 * startup continues once the user has answered.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class DialogNegativeListener implements MaterialDialog.SingleButtonCallback {
    final FirstScreenActivity activity;
    DialogNegativeListener(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        activity.checkPlayServices();
    }
}
