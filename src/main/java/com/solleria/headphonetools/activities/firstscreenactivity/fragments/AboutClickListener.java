/*
 * Handles a tap on the about preference by handing the fragment's current activity to
 * FirstScreenLauncher.about.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

/**
 * About entry. Opens the about screen through FirstScreenLauncher and returns false.
 */
final class AboutClickListener implements Preference.OnPreferenceClickListener {

    AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FirstScreenLauncher.about(fragment.getActivity());
        // False marks the click as not handled, so the preference's own click handling still runs
        // afterwards.
        return false;

    }

    final SettingsFragment fragment;
}
