/*
 * Reacts to the notification switch changing. It stores the new value in the provider, tells a
 * running equalizer service through a start intent, and asks for notification permission when the
 * switch is turned on. Returning true lets the preference save the new value.
 */
package app.settings2;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import permissions.PermissionRequests;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;


final class NotificationPrefListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment owner;

    NotificationPrefListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        // The new value of a two-state preference is a Boolean; unboxing fails on null.
        boolean isOn = (Boolean) serializable;
        ((HeadphonesEqualizer) this.owner.getActivity().getApplicationContext()).getProvider().put(isOn,
                "pref_notification");

        Intent intent;
        try {
            if (EqualizationService.active) {
                // The service is only contacted when it is already active, with the fixed action
                // code 18 in the "service action" extra.
                intent = new Intent(this.owner.getActivity(), EqualizationService.class);
                intent.putExtra("service action", 18);
                this.owner.getActivity().startService(intent);
            }

        } catch (IllegalStateException e) {
        }

        if (isOn) {
            PermissionRequests.requestNotificationPermission((AppCompatActivity) this.owner.getActivity());
        }
        return true;
    }
}
