/*
 * Forwards a click to SettingsFragment.runBackupAction with code 22, the export code, then returns
 * false so the Preference keeps its default handling.
 */
package app.settings2;

import androidx.preference.Preference;

final class ExportClickListener implements Preference.OnPreferenceClickListener {
   final SettingsFragment fragment;

   ExportClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      SettingsFragment.runBackupAction(this.fragment, 22);
      return false;
   }
}
