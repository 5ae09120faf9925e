package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;

final class FaqClickListener implements Preference.OnPreferenceClickListener {
   final SettingsFragment fragment;

   FaqClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      // Returning false leaves the click to the Preference after the help dialog is shown.
      ActivityRestarter.showHelp(this.fragment.getActivity());
      return false;
   }
}
