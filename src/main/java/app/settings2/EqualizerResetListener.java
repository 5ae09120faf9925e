package app.settings2;

import androidx.preference.Preference;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import dialogs.DialogStyler;

/**
 * Asks for confirmation, then clears the stored settings and restarts the first screen.
 */
final class EqualizerResetListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    EqualizerResetListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        s1.g_2.b_2 builder = new s1.g_2.b_2(this.owner.getActivity());
        // Styling is applied before the finishing check, but nothing is shown if the activity is
        // finishing.
        DialogStyler.apply(builder, this.owner.getActivity());
        if (!this.owner.getActivity().isFinishing()) {
            builder.f(R.string.equalizer_reset_content);
            builder.J(R.string.equalizer_reset_title);
            builder.E(R.string.cancel);
            builder = builder.u(R.string.ok);
            builder.d(new s1.g_2.c_2() {
                // Guards against running the reset more than once
                boolean handled = false;

                @Override
                public final void a(s1.g_2 dialog) {
                    if (this.handled) {
                        return;
                    }
                    this.handled = true;
                    ((HeadphonesEqualizer) EqualizerResetListener.this.owner.getActivity().getApplicationContext())
                            .getTracker().clear();
                    // The tracker, selected headphone and debug flag are all cleared before the
                    // restart, so the restarted screen reads the cleared state.
                    EqualizerResetListener.this.owner.setSelectedHeadphone(null);
                    EqualizerResetListener.this.owner.refreshPreferences();
                    AudioEffectsController.debugReportSent = false;
                    try {
                        // A failed restart is ignored; by then the stored settings are already
                        // cleared.
                        ActivityRestarter.restart((FirstScreenActivity) EqualizerResetListener.this.owner.getActivity());
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void c(s1.g_2 dialog) {
                    dialog.dismiss();
                }
            });
            builder.G();
        }

        return false;
    }
}
