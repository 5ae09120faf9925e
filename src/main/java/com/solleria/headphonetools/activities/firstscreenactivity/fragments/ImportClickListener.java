/*
 * Turns a tap on the import preference into a SettingsFragment.runBackupAction call with request
 * code 33, the same code the permission callbacks carry back.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

/**
 * Import entry. 33 is the code onRequestPermissionsResult maps to import.
 */
final class ImportClickListener implements Preference.OnPreferenceClickListener {

    ImportClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment.runBackupAction(fragment, 33);
        // Returning false reports the click as not consumed, so default preference handling still
        // runs.
        return false;
    }

    final SettingsFragment fragment;
}
