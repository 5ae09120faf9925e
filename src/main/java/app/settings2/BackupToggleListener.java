/*
 * SettingsFragment wires this to changes of pref_onhpplug. Switching it on restarts the host
 * through AppActions; switching it off only accepts the change.
 */
package app.settings2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import util.AppActions;


public final class BackupToggleListener implements Preference.OnPreferenceChangeListener {
   public final SettingsFragment fragment;

   public BackupToggleListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object value) {
      SettingsFragment target = this.fragment;
      int flag = SettingsFragment.DEFAULT_FLAG;
      if ((Boolean)value) {
         AppActions.restartActivity((AppCompatActivity)target.getActivity());
      }

      // True lets the Preference persist the new value in both cases.
      return true;
   }
}
