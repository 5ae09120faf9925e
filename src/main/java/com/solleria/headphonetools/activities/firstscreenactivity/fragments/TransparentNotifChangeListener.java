package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Intent;
import android.support.v7.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Saves the new Boolean for "pref_trasp_notif" in the application's provider. While
 * EqualizationService.running is set, it also starts EqualizationService with "service action" 18.
 * A newValue that is not a Boolean throws ClassCastException before the save.
 */
final class TransparentNotifChangeListener implements Preference.OnPreferenceChangeListener {

    TransparentNotifChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).getProvider().put("pref_trasp_notif", (Boolean) newValue);
        // let the running service pick up the change
        try {
            if (EqualizationService.running) {
                Intent i = new Intent(fragment.getActivity(), EqualizationService.class);
                i.putExtra("service action", 18);
                // startService may throw IllegalStateException where starting services is not
                // allowed, such as from the background on Android 8.0 and later. That is caught,
                // and the saved value remains.
                fragment.getActivity().startService(i);
            }
        } catch (IllegalStateException ignored) {
        }
        // True accepts the change for the preference itself.
        return true;
    }

    final SettingsFragment fragment;
}
