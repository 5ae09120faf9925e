/*
 * Reacts to the artist preference being toggled: it stores the new boolean under "pref_artist"
 * and, when the preference is switched on, brings the first screen back to the front.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class ArtistChangeListener implements Preference.OnPreferenceChangeListener {

    ArtistChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean; the cast fails on anything else.
        boolean artist = (Boolean) newValue;
        ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).getProvider().put("pref_artist", (artist));
        if (artist) {
            // Any exception from the relaunch, including a failed cast when the host is not a
            // FirstScreenActivity, is swallowed, so the change still goes through.
            try {
                FirstScreenLauncher.launch((FirstScreenActivity) fragment.getActivity());
            } catch (Exception ignored) {
            }
        }
        // Returning true lets the preference keep the new value.
        return true;
    }

    final SettingsFragment fragment;
}
