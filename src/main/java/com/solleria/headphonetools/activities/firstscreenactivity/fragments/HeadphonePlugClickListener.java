/*
 * On a preference click, registers the shared HeadsetplugReceiver instance with the application
 * context rather than the activity, then returns true so the click is reported as handled.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver;

final class HeadphonePlugClickListener implements Preference.OnPreferenceClickListener {

    HeadphonePlugClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        HeadsetplugReceiver.getInstance().register(fragment.getActivity().getApplicationContext());
        return true;
    }

    final SettingsFragment fragment;
}
