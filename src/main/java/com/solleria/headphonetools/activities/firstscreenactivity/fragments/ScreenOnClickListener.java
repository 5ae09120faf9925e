package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

/**
 * Click handler that relaunches the first screen through FirstScreenLauncher.launch with the host
 * FirstScreenActivity and returns true.
 */
final class ScreenOnClickListener implements Preference.OnPreferenceClickListener {

    ScreenOnClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // No catch here, so a host that is not a FirstScreenActivity throws ClassCastException.
        FirstScreenLauncher.launch((FirstScreenActivity) fragment.getActivity());
        return true;

    }

    final SettingsFragment fragment;
}
