/*
 * On click, marks as unseen every tutorial whose key in the default SharedPreferences starts with
 * "tutorial_", using TutorialPreferences.setTutorialSeen. It then relaunches the first screen.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;
import com.solleria.headphonetools.activities.firstscreenactivity.tutorial.TutorialPreferences;

import java.util.Map;

final class ResetTutorialClickListener implements Preference.OnPreferenceClickListener {

    ResetTutorialClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        FragmentActivity activity = fragment.getActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Only keys already stored are reset. With stored keys tutorial_main and volume, only
        // tutorial_main is passed on, and a tutorial with no entry is left alone.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("tutorial_")) {
                TutorialPreferences.setTutorialSeen(false, activity, entry.getKey());
            }
        }
        // Relaunch failures are ignored, such as a host that is not a FirstScreenActivity.
        try {
            FirstScreenLauncher.launch((FirstScreenActivity) fragment.getActivity());
        } catch (Exception ignored) {
        }
        // Returning false does not report the click as consumed.
        return false;
    }

    final SettingsFragment fragment;
}
