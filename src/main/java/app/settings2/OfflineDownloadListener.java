/*
 * Restarts the host through AppActions when the screen-on checkbox is switched on. Switching it
 * off only accepts the change.
 */
package app.settings2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import util.AppActions;


/**
 * Change listener of pref_screenon; its target is the SettingsFragment.
 */
public final class OfflineDownloadListener implements Preference.OnPreferenceChangeListener {
   /**
    * This is typed as Object and cast to SettingsFragment on every change, so any other object
    * fails there with a ClassCastException.
    */
   public final Object target;

   public OfflineDownloadListener(Object target) {
      this.target = target;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object value) {
      SettingsFragment fragment = (SettingsFragment)this.target;
      int flag = SettingsFragment.DEFAULT_FLAG;
      if ((Boolean)value) {
         AppActions.restartActivity((AppCompatActivity)fragment.getActivity());
      }

      return true;
   }
}
