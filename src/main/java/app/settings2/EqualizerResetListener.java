/*
 * Handles the reset preference by showing a confirmation dialog. Confirming clears the provider's
 * stored data, rebuilds the preference screen from XML, resets the debug-report flag and restarts
 * the first screen.
 */
package app.settings2;

import com.afollestad.materialdialogs.MaterialDialog;
import androidx.preference.Preference;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.dialog.DialogStyler;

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
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.owner.getActivity());
        DialogStyler.apply(builder, this.owner.getActivity());
        // The dialog is only built and shown while the activity is not finishing.
        if (!this.owner.getActivity().isFinishing()) {
            builder.content(R.string.equalizer_reset_content);
            builder.title(R.string.equalizer_reset_title);
            // The labels are swapped: the positive button reads cancel and the negative reads ok,
            // so the reset runs in onNegative.
            builder.positiveText(R.string.cancel);
            builder = builder.negativeText(R.string.ok);
            builder.callback(new MaterialDialog.ButtonCallback() {
                // Guards against running the reset more than once
                boolean handled = false;

                @Override
                public final void onNegative(MaterialDialog dialog) {
                    if (this.handled) {
                        return;
                    }
                    this.handled = true;
                    ((HeadphonesEqualizer) EqualizerResetListener.this.owner.getActivity().getApplicationContext())
                            .getProvider().clearAll();
                    // Clearing the screen and inflating it again makes the shown preferences
                    // reflect the cleared storage instead of the old values.
                    EqualizerResetListener.this.owner.setPreferenceScreen(null);
                    EqualizerResetListener.this.owner.addPreferencesFromResource(R.xml.preferences);
                    // Cleared so a debug report can be sent again after the reset.
                    AudioEffectsController.debugReportSent = false;
                    try {
                        // If the restart fails the data is already cleared; the error is ignored.
                        ActivityRestarter.restartActivity((FirstScreenActivity) EqualizerResetListener.this.owner.getActivity());
                    } catch (Exception e) {
                    }
                }

                @Override
                public final void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        // Returns false whether or not the dialog was shown.
        return false;
    }
}
