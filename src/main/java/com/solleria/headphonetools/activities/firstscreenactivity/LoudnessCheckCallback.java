/*
 * Fourth step of the effects check chain. It stores the loudness enhancer result under "loudness
 * compatible" and starts the extra-effects check, which is handed the activity and whose result
 * HeadphoneEffectsCallback handles. The activity is reached through the references kept by the
 * earlier callbacks.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;

final class LoudnessCheckCallback implements AudioEffectsController.ResultCallback {
    final VirtualizerCheckCallback virtualizerCallback;

    LoudnessCheckCallback(VirtualizerCheckCallback callback) {
        virtualizerCallback = callback;
    }

    @Override
    public final void onResult(String outcome, boolean success) {
        //Update preference according to loudness check outcome
        virtualizerCallback.bassBoostCallback.compatibilityCallback.activity.getEqualizerApp().getProvider().put(success, "loudness compatible");

        //Check for visualizer availability with the next callback
        HeadphoneEffectsCallback headphoneEffectsCallback =
                new HeadphoneEffectsCallback(this);
        AudioEffectsController.checkExtraEffects(virtualizerCallback.bassBoostCallback.compatibilityCallback.activity, headphoneEffectsCallback);
    }
}
