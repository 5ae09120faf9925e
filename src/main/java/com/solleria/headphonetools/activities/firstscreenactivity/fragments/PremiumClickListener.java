package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;
import com.solleria.headphonetools.utils.sub1.AdManager;

/**
 * Click handler that calls activate() on the host FirstScreenActivity's equalizerController when
 * that controller exists and AdManager.isPremium accepts the activity. A NullPointerException
 * anywhere in these steps leads to a relaunch through FirstScreenLauncher instead.
 */
final class PremiumClickListener implements Preference.OnPreferenceClickListener {

    PremiumClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            FirstScreenActivity activity = ((FirstScreenActivity) fragment.getActivity());
            if (activity.equalizerController != null && (AdManager.isPremium(activity)))
                activity.equalizerController.activate();
        } catch (NullPointerException e) {
            // Reached, for example, when getActivity() returns null and reading
            // equalizerController throws.
            FirstScreenLauncher.launch((FirstScreenActivity) fragment.getActivity());
        }
        // Returning false does not report the click as consumed.
        return false;
    }

    final SettingsFragment fragment;
}
