/*
 * Stores the new pref_artist checkbox value through the application's provider and restarts the
 * host activity only when the box is switched on.
 */
package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;


final class ArtistToggleListener implements Preference.OnPreferenceChangeListener {
   final SettingsFragment fragment;

   ArtistToggleListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object value) {
      boolean enabled = (Boolean)value;
      ((HeadphonesEqualizer)this.fragment.getActivity().getApplicationContext()).getProvider().put(enabled, "pref_artist");
      if (enabled) {
         // Restart failures are swallowed, including a host that is not a FirstScreenActivity. The
         // value is already stored, and true still lets the Preference keep the change.
         try {
            ActivityRestarter.restartActivity((FirstScreenActivity)this.fragment.getActivity());
         } catch (Exception ignored) {
         }
      }

      return true;
   }
}
