package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.io.Serializable;

final class ArtistToggleListener implements Preference.c_2 {
   final SettingsFragment fragment;

   ArtistToggleListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void a(Serializable value) {
      boolean enabled = (Boolean)value;
      ((HeadphonesEqualizer)this.fragment.h().getApplicationContext()).getProvider().setValue(enabled, "pref_artist");
      // The value is stored either way, but only enabling restarts the screen. A failed restart is
      // swallowed.
      if (enabled) {
         try {
            ActivityRestarter.restart((FirstScreenActivity)this.fragment.h());
         } catch (Exception ignored) {
         }
      }

   }
}
