/*
 * Dismisses the dialog and shows a compatibility_notwork toast through the activity of the owning
 * LegacyModeClickListener's fragment. A BadTokenException from showing the toast is ignored, so
 * this step does not throw for it.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;
import com.solleria.headphonetools.R;

final class BatteryExemptionDeclineCallback implements r {

    @Override
    public final void a(h dialog, d which) {
        dialog.dismiss();
        try {
            Toast.makeText(owner.fragment.getActivity(), R.string.compatibility_notwork, Toast.LENGTH_LONG).show();
        } catch (WindowManager.BadTokenException ignored) {
        }

    }

    BatteryExemptionDeclineCallback(LegacyModeClickListener owner) {
        this.owner = owner;
    }

    final LegacyModeClickListener owner;
}
