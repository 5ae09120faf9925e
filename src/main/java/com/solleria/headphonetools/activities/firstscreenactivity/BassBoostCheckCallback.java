/*
 * Second step of the effects check chain. It stores the bass boost result under "check
 * compability" in the app's preference provider and then starts the virtualizer check, whatever
 * the outcome. It passes itself along so that later steps can reach the activity through
 * compatibilityCallback.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;

final class BassBoostCheckCallback implements AudioEffectsController.ResultCallback {
    final CompatibilityCheckCallback compatibilityCallback;

    BassBoostCheckCallback(CompatibilityCheckCallback callback) {
        compatibilityCallback = callback;
    }

    @Override
    public final void onResult(String outcome, boolean success) {
        //Update preference according to check outcome
        compatibilityCallback.activity.getEqualizerApp().getProvider().put(success, "check compability");

        //Check for virtualizer support with the next callback
        VirtualizerCheckCallback virtualizerCheckCallback =
                new VirtualizerCheckCallback(this);
        AudioEffectsController.checkVirtualizer(virtualizerCheckCallback);
    }
}
