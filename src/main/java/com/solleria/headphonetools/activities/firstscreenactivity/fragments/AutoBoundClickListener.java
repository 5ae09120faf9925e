/*
 * Handles clicks on a checkbox preference that switches the equalizer between following a bound
 * player and following system audio. The checked branch calls into the application only while
 * EqualizationService reports it is running. The unchecked branch rewrites the stored binding,
 * then brings the settings screen in line with it.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.helpers.BoundPlayerHelper;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * isChecked already holds the toggled state when this runs. When checked and the service runs,
 * setBoundEnabled(false) is called. When unchecked, the bound player falls back to system audio,
 * the same sequence as LinkToSystemConfirmCallback.
 */
final class AutoBoundClickListener implements Preference.OnPreferenceClickListener {

    AutoBoundClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        boolean checked = ((CheckBoxPreference) preference).isChecked();
        if (checked) {
            if (EqualizationService.running) {
                ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).setBoundEnabled(false);
            }
        } else {
            // The unchecked path needs the application context for the static setter, the stored
            // value and the controller, so without one it stops before changing any state.
            Context appContext = fragment.getActivity().getApplicationContext();
            if (appContext == null)
                return false;

            // Mode 0 here, together with the system_audio summary set below, is what
            // BoundPlayerClickListener checks before it resets the equalizer instead of asking
            // again.
            HeadphonesEqualizer.setBoundPlayer(0, appContext);
            ((HeadphonesEqualizer) fragment.getActivity().getApplicationContext()).getProvider().put("bounded music player", "system");
            // The controller is refreshed only while the service runs; otherwise the new binding
            // is just stored.
            if (EqualizationService.running)
                EqualizerController.getInstance(appContext).refresh();
            fragment.findPreference("pref_boundplayer").setSummary(fragment.getString(R.string.system_audio));
            BoundPlayerHelper.reload((FirstScreenActivity) fragment.getActivity());
        }

        // Both branches return false, reporting the click as not handled.
        return false;
    }

    final SettingsFragment fragment;
}
