package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;
import com.solleria.headphonetools.R;

/**
 * Decline action of the battery exemption dialog. It dismisses and shows the compatibility_notwork
 * toast, ignoring BadTokenException when the window is gone.
 */
final class SettingsFragment$23$1 implements r {

    @Override
    public final void a(h dialog, d which) {
        dialog.dismiss();
        try {
            Toast.makeText(owner.fragment.getActivity(), R.string.compatibility_notwork, Toast.LENGTH_LONG).show();
        } catch (WindowManager.BadTokenException ignored) {
        }

    }

    SettingsFragment$23$1(SettingsFragment$23 owner) {
        this.owner = owner;
    }

    final SettingsFragment$23 owner;
}
