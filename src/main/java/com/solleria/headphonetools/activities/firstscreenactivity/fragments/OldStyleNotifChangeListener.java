/*
 * Puts the new Boolean for "pref_oldstyle_notif" into the application's provider, then, while
 * EqualizationService.running is set, sends EqualizationService an intent with "service action"
 * 18. A non-Boolean newValue throws ClassCastException at the cast.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Intent;
import android.support.v7.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class OldStyleNotifChangeListener implements Preference.OnPreferenceChangeListener {

    OldStyleNotifChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).getProvider().put("pref_oldstyle_notif", (Boolean) newValue);
        try {
            // let the running service pick up the change
            if (EqualizationService.running) {
                Intent i = new Intent(fragment.getActivity(), EqualizationService.class);
                i.putExtra("service action", 18);
                // An IllegalStateException from startService is ignored, for instance when
                // background service starts are refused on Android 8.0 and later. The stored value
                // is kept either way.
                fragment.getActivity().startService(i);
            }
        } catch (IllegalStateException ignored) {
        }
        // True lets the preference update to the new value.
        return true;
    }

    final SettingsFragment fragment;
}
