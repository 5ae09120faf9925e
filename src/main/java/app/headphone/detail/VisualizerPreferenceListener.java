/*
 * Receives the result of AudioEffectsController.checkExtraEffects, which runs after record
 * permission is granted. Only a positive result is acted on: true is stored under two provider
 * keys on the application object and in the static spectrumEnabled flag. A false result leaves all
 * three unchanged.
 */
package app.headphone.detail;

import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class VisualizerPreferenceListener implements AudioEffectsController.ResultCallback {
    final HPDetailActivity activity;

    VisualizerPreferenceListener(HPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String effect, boolean result) {
        if (!result) {
            return;
        }
        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(result,
                "visualizer compatible");
        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(result,
                "pref_spectrum");
        HeadphonesEqualizer.spectrumEnabled = result;
    }
}
