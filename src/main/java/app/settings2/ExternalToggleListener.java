/*
 * Asks NotificationAccessHelper to suggest notification access, passing false, and returns false
 * so the preference's default click handling still runs.
 */
package app.settings2;

import androidx.preference.Preference;

import app.notification.NotificationAccessHelper;

final class ExternalToggleListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    ExternalToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        NotificationAccessHelper.suggestAccess(this.owner.getActivity(), false);
        return false;
    }
}
