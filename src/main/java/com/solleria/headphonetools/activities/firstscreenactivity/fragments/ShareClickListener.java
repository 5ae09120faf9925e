package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

/**
 * Click handler that passes the current activity to FirstScreenLauncher.share and returns false,
 * so the click is not reported as consumed.
 */
final class ShareClickListener implements Preference.OnPreferenceClickListener {

    ShareClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FirstScreenLauncher.share(fragment.getActivity());
        return false;

    }

    final SettingsFragment fragment;
}
