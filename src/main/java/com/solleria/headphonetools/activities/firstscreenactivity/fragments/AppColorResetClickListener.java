/*
 * Handles the colour reset entry: it reads the colour value from resources, stores it in the
 * application-wide provider and brings the first screen back via FirstScreenLauncher.launch.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Resets TEXT_COLOR to led_blue, the same default onCreatePreferences falls back to, then
 * relaunches the first screen so the colour is applied.
 */
final class AppColorResetClickListener implements Preference.OnPreferenceClickListener {

    AppColorResetClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int color = fragment.getActivity().getResources().getColor(R.color.led_blue);
        ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).getProvider().put("TEXT_COLOR", color);
        // The colour is stored before the launch, so it is already in the provider when the first
        // screen returns. The cast needs a FirstScreenActivity host.
        FirstScreenLauncher.launch((FirstScreenActivity) fragment.getActivity());
        return false;
    }

    final SettingsFragment fragment;
}
