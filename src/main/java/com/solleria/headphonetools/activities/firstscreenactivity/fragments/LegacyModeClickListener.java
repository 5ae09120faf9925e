/*
 * Handles a click on the legacy-mode checkbox. It applies LegacyModeHelper to the host
 * FirstScreenActivity and releases a running equalizer. Then, if the box is checked on Android 6.0
 * or later and the app is not yet exempt from battery optimizations, it asks the user about an
 * exemption, with confirm and decline callbacks that hold this listener.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.helpers.LegacyModeHelper;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;

final class LegacyModeClickListener implements Preference.OnPreferenceClickListener {

    LegacyModeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Any exception from the helper is swallowed, including a ClassCastException when the host
        // is not a FirstScreenActivity, so the release and prompt steps still run.
        try {
            LegacyModeHelper.apply((FirstScreenActivity) fragment.getActivity());
        } catch (Exception ignored) {
        }
        if (EqualizationService.running)
            EqualizerController.getInstance(fragment.getActivity()).release();

        // Casting fails with ClassCastException if this listener is attached to anything but a
        // CheckBoxPreference.
        if (((CheckBoxPreference) preference).isChecked()) {
            // PowerManager.isIgnoringBatteryOptimizations exists only from API 23, so older
            // devices never reach the prompt.
            if (Build.VERSION.SDK_INT >= 23) {
                String packageName = fragment.getActivity().getPackageName();
                PowerManager pm = (PowerManager) fragment.getActivity().getSystemService(Context.POWER_SERVICE);
                try {
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        // The prompt is skipped while the activity is finishing, and any exception
                        // from the check or the chain below is swallowed.
                        if (!fragment.getActivity().isFinishing())
                            new i(fragment.getActivity())
                                    .a(R.string.power_management_title)
                                    .d(R.string.power_management_explain)
                                    .f(R.string.yes)
                                    .j(R.string.no)
                                    .a(new BatteryExemptionConfirmCallback(this))
                                    .b(new BatteryExemptionDeclineCallback(this))
                                    .e().show();

                    }
                } catch (Exception ignored) {
                }

            }
        }
        // Returning true reports the click as handled.
        return true;
    }

    final SettingsFragment fragment;
}
