/*
 * Third step of the effects check chain. It stores the virtualizer result under "virtualizer
 * compatible" and then starts the loudness enhancer check, whatever the outcome. It passes itself
 * along so that LoudnessCheckCallback can reach the activity through bassBoostCallback.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;

final class VirtualizerCheckCallback implements AudioEffectsController.ResultCallback {
    final BassBoostCheckCallback bassBoostCallback;

    VirtualizerCheckCallback(BassBoostCheckCallback callback) {
        bassBoostCallback = callback;
    }

    @Override
    public final void onResult(String outcome, boolean success) {
        //Update preference according to virtualizer check outcome
        bassBoostCallback.compatibilityCallback.activity.getEqualizerApp().getProvider().put(success, "virtualizer compatible");

        //Check for loudness support with the next callback
        LoudnessCheckCallback loudnessCheckCallback =
                new LoudnessCheckCallback(this);
        AudioEffectsController.checkLoudnessEnhancer(loudnessCheckCallback);
    }
}
