/*
 * Runs AutoGenreDetector.detect with the fragment's activity when its preference is clicked, then
 * returns false so the click is not reported as handled.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.utils.autogenre.AutoGenreDetector;

final class ArtistNotifDetectClickListener implements Preference.OnPreferenceClickListener {

    ArtistNotifDetectClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AutoGenreDetector.detect(fragment.getActivity());
        return false;
    }

    final SettingsFragment fragment;
}
