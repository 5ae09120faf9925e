/*
 * Reacts to clicks on the bound-player checkbox. When checked, it unmutes output through the
 * application object if the equalizer service is running. When unchecked, it moves audio back to
 * session 0, records "system" with the bounded music player entry, refreshes the running equalizer
 * and updates the summary and the play icon. It returns false on every path.
 */
package app.settings2;

import android.content.Context;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import app.equalizer.screen.FirstScreenControls;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class BoundPlayerToggleListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    BoundPlayerToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (((CheckBoxPreference) preference).isChecked()) {
            if (EqualizationService.active) {
                ((HeadphonesEqualizer) this.owner.getActivity().getApplicationContext())
                        .silenceOutput(false);
            }

        } else {
            Context context = this.owner.getActivity().getApplicationContext();
            if (context == null) {
                // Without an application context nothing can be reset, so the handler stops here.
                return false;
            }

            HeadphonesEqualizer.setAudioSession(0, context);
            ((HeadphonesEqualizer) this.owner.getActivity().getApplicationContext()).getProvider().put("system",
                    "bounded music player");
            if (EqualizationService.active) {
                // refresh runs only with an active service, so the equalizer picks up the new
                // session.
                EqualizerController.getInstance(context).refresh();
            }

            this.owner.findPreference("pref_boundplayer")
                    .setSummary(this.owner.getString(R.string.system_audio));

            FirstScreenControls.updatePlayIcon((FirstScreenActivity) this.owner.getActivity());
        }

        return false;
    }
}
