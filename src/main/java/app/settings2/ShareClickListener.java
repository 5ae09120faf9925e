/*
 * On click, hands the fragment's context to AppActions.shareApp and returns false, leaving further
 * click handling to the Preference.
 */
package app.settings2;

import androidx.preference.Preference;

import util.AppActions;

public final class ShareClickListener implements Preference.OnPreferenceClickListener {
   public final SettingsFragment fragment;

   public ShareClickListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      SettingsFragment target = this.fragment;
      int flag = SettingsFragment.DEFAULT_FLAG;
      // getContext() returns null while the fragment is not attached to a host.
      AppActions.shareApp(target.getContext());
      return false;
   }
}
