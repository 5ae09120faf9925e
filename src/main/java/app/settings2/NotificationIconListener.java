package app.settings2;

import android.content.Intent;

import androidx.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.io.Serializable;

/**
 * Stores the new value under "pref_notif_icon", then sends EqualizationService an intent with
 * action 18, but only while its active flag is set.
 */
final class NotificationIconListener implements Preference.c_2 {
  final SettingsFragment fragment;

  NotificationIconListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void a(Serializable value) {
    boolean enabled = (Boolean)value;
    ((HeadphonesEqualizer)this.fragment.h().getApplicationContext()).getProvider().setValue(enabled, "pref_notif_icon");

    try {
      // An IllegalStateException from startService is dropped, and the value stored above is kept.
      if (EqualizationService.active) {
        Intent intent = new Intent(this.fragment.h(), EqualizationService.class);
        intent.putExtra("service action", 18);
        this.fragment.h().startService(intent);
      }

    } catch (IllegalStateException ignored) {
    }
  }
}
