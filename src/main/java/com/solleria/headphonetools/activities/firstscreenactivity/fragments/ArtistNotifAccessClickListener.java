/*
 * Passes a preference click on to AutoGenreDetector.requestNotificationAccess for the fragment's
 * activity, with false as its second argument, and returns false so the click is not reported as
 * handled.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.utils.autogenre.AutoGenreDetector;

final class ArtistNotifAccessClickListener implements Preference.OnPreferenceClickListener {

    ArtistNotifAccessClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AutoGenreDetector.requestNotificationAccess(fragment.getActivity(), false);
        return false;
    }

    final SettingsFragment fragment;
}
