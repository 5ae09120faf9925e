/*
 * Restarts the hosting activity when the preference is clicked and returns true to report the
 * click as handled; the activity must be a FirstScreenActivity for the cast to succeed.
 */
package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

final class ActivityRefreshListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    ActivityRefreshListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ActivityRestarter.restartActivity((FirstScreenActivity) owner.getActivity());
        return true;
    }
}
