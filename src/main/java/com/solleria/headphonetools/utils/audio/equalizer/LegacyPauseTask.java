package com.solleria.headphonetools.utils.audio.equalizer;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import tasks.BackgroundTask;

/**
 * Legacy mode's pause: clears the stored bass boost, virtualizer and loudness levels and switches
 * those effects off; the equalizer itself stays on, as in the non-legacy pause.
 */
final class LegacyPauseTask extends BackgroundTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... params) {
        AudioEffectsController.bassStrength = 0;
        AudioEffectsController.virtualizerStrength = 0;
        AudioEffectsController.loudnessGain = 0;
        try {
            HeadphonesEqualizer.getBassBoost().setEnabled(false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            HeadphonesEqualizer.getVirtualizer().setEnabled(false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            HeadphonesEqualizer.getLoudness().setEnabled(false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
