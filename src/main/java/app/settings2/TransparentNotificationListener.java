/*
 * Stores the new pref_trasp_notif value in the application's provider. While EqualizationService
 * is marked active, it then starts the service with service action 18. SettingsFragment registers
 * this only below API 26.
 */
package app.settings2;

import android.content.Intent;

import androidx.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;


final class TransparentNotificationListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    TransparentNotificationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        boolean enabled = (Boolean) value;
        ((HeadphonesEqualizer) this.fragment.getActivity().getApplicationContext()).getProvider().put(enabled, "pref_trasp_notif");

        // An IllegalStateException from startService is swallowed, so the stored value and the
        // true result stand even when the service cannot be started.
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
