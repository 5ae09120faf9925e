package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

/**
 * Callback whose a(h, d) shows the no_perm text as a long Toast on the stored FirstScreenActivity
 * and then dismisses the given dialog.
 */
final class PermissionDeclineCallback implements r {

    @Override
    public final void a(h dialog, d which) {
        try {
            // A BadTokenException from showing the Toast is ignored, so dismiss() below still
            // runs.
            Toast.makeText(activity, R.string.no_perm, Toast.LENGTH_LONG).show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        // Dismissal comes after the Toast, whether or not the Toast could be shown.
        dialog.dismiss();

    }

    PermissionDeclineCallback(SettingsFragment fragment, FirstScreenActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    final SettingsFragment fragment;
    final FirstScreenActivity activity;
}
