/*
 * Stores the new Boolean of "pref_notif_icon" in the application's provider, then sends "service
 * action" 18 to EqualizationService while EqualizationService.running is set. A non-Boolean value
 * throws ClassCastException before anything is stored.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Intent;
import android.support.v7.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class NotifIconChangeListener implements Preference.OnPreferenceChangeListener {

    NotifIconChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).getProvider().put("pref_notif_icon", (Boolean) newValue);
        // let the running service pick up the change
        try {
            if (EqualizationService.running) {
                Intent i = new Intent(fragment.getActivity(), EqualizationService.class);
                i.putExtra("service action", 18);
                // startService throws IllegalStateException when the app may not start services,
                // as in the background on Android 8.0 and later. The intent is then dropped, but
                // the value stays stored.
                fragment.getActivity().startService(i);
            }
        } catch (IllegalStateException ignored) {
        }
        // True lets the preference keep the new value.
        return true;
    }

    final SettingsFragment fragment;
}
