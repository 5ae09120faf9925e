/*
 * Stores the new pref_oldstyle_notif value in the application's provider. While
 * EqualizationService reports itself active, it then starts the service with service action 18.
 * The change is always accepted.
 */
package app.settings2;

import android.content.Intent;

import androidx.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;


final class OldStyleNotificationListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    OldStyleNotificationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        boolean enabled = (Boolean) value;
        ((HeadphonesEqualizer) this.fragment.getActivity().getApplicationContext()).getProvider().put(enabled, "pref_oldstyle_notif");

        // The active flag is read at the moment of the change. Nothing is sent while the service
        // is inactive, and an IllegalStateException from startService is swallowed.
        try {
            if (EqualizationService.active) {
                Intent intent = new Intent(this.fragment.getActivity(), EqualizationService.class);
                intent.putExtra("service action", 18);
                this.fragment.getActivity().startService(intent);
            }

        } catch (IllegalStateException ignored) {
        }
        return true;
    }
}
