/*
 * Reaches the activity through the chain of loudness, virtualizer, bass boost and compatibility
 * callbacks. It stores the result under "visualizer compatible" and then starts the database load,
 * whatever the outcome.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Stores the result of the visualizer check and loads the database afterwards.
 */
final class HeadphoneEffectsCallback implements AudioEffectsController.ResultCallback {
    final LoudnessCheckCallback loudnessCallback;

    HeadphoneEffectsCallback(LoudnessCheckCallback callback) {
        loudnessCallback = callback;
    }

    @Override
    public final void onResult(String outcome, boolean success) {
        loudnessCallback.virtualizerCallback.bassBoostCallback.compatibilityCallback.activity.getEqualizerApp().getProvider().put(success, "visualizer compatible");
        // The static field keeps the same result in memory, next to the stored preference.
        HeadphonesEqualizer.visualizerCompatible = success;

        FirstScreenActivity.loadDatabase(loudnessCallback.virtualizerCallback.bassBoostCallback.compatibilityCallback.activity);
    }
}
