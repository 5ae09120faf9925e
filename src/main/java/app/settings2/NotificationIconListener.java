/*
 * Stores the new pref_notif_icon value in the application's provider. If EqualizationService is
 * marked active, it also sends the service an intent whose extra service action is 18. The change
 * is accepted either way.
 */
package app.settings2;

import android.content.Intent;

import androidx.preference.Preference;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;


final class NotificationIconListener implements Preference.OnPreferenceChangeListener {
  final SettingsFragment fragment;

  NotificationIconListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object value) {
    boolean enabled = (Boolean)value;
    ((HeadphonesEqualizer)this.fragment.getActivity().getApplicationContext()).getProvider().put(enabled, "pref_notif_icon");

    // An IllegalStateException from startService is ignored, so the stored value and the true
    // result stand even when the service cannot be reached.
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
