/*
 * Hands a click on its preference to FirstScreenLauncher.faq with the fragment's activity, then
 * returns false so the click is not reported as handled.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;

final class FaqClickListener implements Preference.OnPreferenceClickListener {

    FaqClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FirstScreenLauncher.faq(fragment.getActivity());
        return false;

    }

    final SettingsFragment fragment;
}
