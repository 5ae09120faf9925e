/*
 * Forwards a click to SettingsFragment.runBackupAction with code 33, the import code, then returns
 * false so the Preference keeps its default handling.
 */
package app.settings2;

import androidx.preference.Preference;

final class ImportClickListener implements Preference.OnPreferenceClickListener {
   final SettingsFragment fragment;

   ImportClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      SettingsFragment.runBackupAction(this.fragment, 33);
      return false;
   }
}
