package app.settings2;

import androidx.preference.Preference;

import notifications.NotificationAccessHelper;

final class ExternalToggleListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    ExternalToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // This click always passes false, whatever the preference's current state.
        NotificationAccessHelper.setEnabled(this.owner.getActivity(), false);
        return false;
    }
}
