package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

/**
 * Click handler that passes the current activity to FirstScreenLauncher.rate and returns false, so
 * the click is not reported as consumed.
 */
final class RateClickListener implements Preference.OnPreferenceClickListener {

    RateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FirstScreenLauncher.rate(fragment.getActivity());
        return false;
    }

    final SettingsFragment fragment;
}
