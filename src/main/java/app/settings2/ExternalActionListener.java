/*
 * Opens the notification access settings through NotificationAccessHelper when clicked, and
 * returns false so the preference's default click handling still runs.
 */
package app.settings2;

import androidx.preference.Preference;

import app.notification.NotificationAccessHelper;

final class ExternalActionListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    ExternalActionListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        NotificationAccessHelper.openSettings(this.owner.getActivity());
        return false;
    }
}
