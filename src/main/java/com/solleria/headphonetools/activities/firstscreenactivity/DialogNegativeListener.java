package com.solleria.headphonetools.activities.firstscreenactivity;

/**
 * Dismisses the dialog first, then runs the Play services check on the activity.
 */
final class DialogNegativeListener implements s1.g_2.h_2 {
    final FirstScreenActivity activity;
    DialogNegativeListener(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void a(s1.g_2 dialog, s1.b_2 which) {
        dialog.dismiss();
        activity.checkPlayServices();
    }
}
