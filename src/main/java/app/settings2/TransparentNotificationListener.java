package app.settings2;

import android.content.Intent;

import androidx.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.io.Serializable;

/**
 * Saves the toggle under "pref_trasp_notif". SettingsFragment attaches this listener only below
 * API 26, because at 26 and up it forces the value to false.
 */
final class TransparentNotificationListener implements Preference.c_2 {
    final SettingsFragment fragment;

    TransparentNotificationListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Serializable value) {
        boolean enabled = (Boolean) value;
        ((HeadphonesEqualizer) this.fragment.h().getApplicationContext()).getProvider().setValue(enabled, "pref_trasp_notif");

        // The service is only told, with action 18, while it is active. A rejected start is
        // ignored once the value is already stored.
        try {
            if (EqualizationService.active) {
                Intent intent = new Intent(this.fragment.h(), EqualizationService.class);
                intent.putExtra("service action", 18);
                this.fragment.h().startService(intent);
            }

        } catch (IllegalStateException ignored) {
        }
    }
}
