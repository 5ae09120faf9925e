/*
 * Registers the shared headset-plug receiver with the application context, which outlives the
 * activity, when the preference is clicked, and reports the click as handled.
 */
package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver;

final class HeadsetPlugListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    HeadsetPlugListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        HeadsetplugReceiver.getInstance().register(this.owner.getActivity().getApplicationContext());
        return true;
    }
}
