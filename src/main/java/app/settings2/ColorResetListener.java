/*
 * Writes the default color resource back into the provider as TEXT_COLOR, then restarts the host
 * activity.
 */
package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class ColorResetListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ColorResetListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // This is the same resource SettingsFragment uses as the TEXT_COLOR fallback, so after a
        // reset the provider holds that default explicitly.
        int color = this.fragment.getActivity().getResources().getColor(2131099811);
        ((HeadphonesEqualizer) this.fragment.getActivity().getApplicationContext()).getProvider().put(color, "TEXT_COLOR");
        // Precondition: the host must be a FirstScreenActivity, because this cast is not guarded.
        ActivityRestarter.restartActivity((FirstScreenActivity) this.fragment.getActivity());
        return false;
    }
}
