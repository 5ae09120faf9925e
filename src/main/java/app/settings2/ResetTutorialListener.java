/*
 * Marks every stored tutorial hint as not shown, then restarts the host activity.
 */
package app.settings2;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.tutorial.TutorialHints;

import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

import java.util.Map;

final class ResetTutorialListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ResetTutorialListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = this.fragment.getActivity();
        // Only keys already present in the default shared preferences with the tutorial_ prefix
        // are reset. For example, a stored tutorial_x becomes not shown, while a hint never
        // written there is untouched.
        for (Map.Entry entry : PreferenceManager.getDefaultSharedPreferences(activity).getAll().entrySet()) {
            if (((String) entry.getKey()).startsWith("tutorial_")) {
                TutorialHints.setShown(activity, (String) entry.getKey(), false);
            }
        }

        // A failed restart is swallowed, so the hints stay reset. Returning false leaves the click
        // to the Preference.
        try {
            ActivityRestarter.restartActivity((FirstScreenActivity) this.fragment.getActivity());
        } catch (Exception ignored) {
        }
        return false;
    }
}
