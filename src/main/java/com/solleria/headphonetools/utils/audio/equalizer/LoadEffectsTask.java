/*
 * Builds the equalizer, bass boost, virtualizer and loudness effects on a background thread,
 * optionally releasing the old ones first. Afterwards it raises the controller's flag that the
 * effects exist.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import tasks.BackgroundTask;

/**
 * Creates the four effects (after releasing them when recreate is set) and marks them enabled for
 * AudioEffectsController.
 */
final class LoadEffectsTask extends BackgroundTask<Void, Void, Void> {
    private final boolean recreate;

    LoadEffectsTask(boolean recreate) {
        this.recreate = recreate;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Release and creation share the class lock, so other code synchronized on
        // HeadphonesEqualizer.class never sees the set half rebuilt.
        synchronized (HeadphonesEqualizer.class) {
            if (recreate) {
                HeadphonesEqualizer.releaseEqualizer();
                HeadphonesEqualizer.releaseBassBoost();
                HeadphonesEqualizer.releaseVirtualizer();
                HeadphonesEqualizer.releaseLoudness();
            }
            HeadphonesEqualizer.getEqualizer();
            HeadphonesEqualizer.getBassBoost();
            HeadphonesEqualizer.getVirtualizer();
            HeadphonesEqualizer.getLoudness();
        }
        // Raised only after all four getters have returned.
        AudioEffectsController.effectsEnabled = true;
        return null;
    }
}
