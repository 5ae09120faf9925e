/*
 * Opens the system's battery-optimization exemption settings through the activity of the owning
 * LegacyModeClickListener's fragment. When that start fails in any way, for example when no screen
 * handles the action, the dialog is dismissed and a no_powermanagment toast is shown instead.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;
import com.solleria.headphonetools.R;

final class BatteryExemptionConfirmCallback implements r {

    @Override
    public final void a(h dialog, d which) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            owner.fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            dialog.dismiss();
            // Showing a toast through a window that can no longer be added throws
            // BadTokenException, which is ignored here.
            try {
                Toast.makeText(owner.fragment.getActivity(), R.string.no_powermanagment, Toast.LENGTH_LONG).show();
            } catch (WindowManager.BadTokenException ignored) {
            }

        }
    }

    BatteryExemptionConfirmCallback(LegacyModeClickListener owner) {
        this.owner = owner;
    }

    final LegacyModeClickListener owner;
}
