/*
 * Starts an export from settings by passing the fragment and request code 22 to
 * SettingsFragment.runBackupAction.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

/**
 * Export entry. 22 is the code onRequestPermissionsResult maps to export.
 */
final class ExportClickListener implements Preference.OnPreferenceClickListener {

    ExportClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The fragment is passed explicitly because runBackupAction is static.
        SettingsFragment.runBackupAction(fragment, 22);
        return false;
    }

    final SettingsFragment fragment;
}
