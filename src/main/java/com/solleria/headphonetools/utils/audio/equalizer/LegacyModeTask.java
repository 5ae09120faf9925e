/*
 * Runs a loop that EqualizationService owns: on each one-second tick it either restarts the
 * effects through the service or writes the current levels again. The active, paused and
 * needsRefresh flags it reads are shared with the service, which changes them from other threads.
 * When the loop ends, asyncDone tells the service it has finished.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import com.solleria.headphonetools.items.Equalization;

import app.media.CachingObjectProvider;
import app.music.DeviceUtils;
import tasks.BackgroundTask;

/**
 * Legacy mode: while the equalizer runs and is not paused, writes the current equalization and the
 * stored bass boost, virtualizer and loudness levels again every second with the synchronous
 * AudioEffectsController calls. A refresh asked for meanwhile (needsRefresh) restarts the effects.
 */
final class LegacyModeTask extends BackgroundTask<Void, Void, Void> {
    private static final long INTERVAL_MS = 1000L;
    private final EqualizationService service;
    private final CachingObjectProvider prefs;

    LegacyModeTask(EqualizationService service, CachingObjectProvider prefs) {
        this.service = service;
        this.prefs = prefs;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Either cancelling the task or clearing EqualizationService.active ends the loop. While
        // paused it keeps ticking without touching the effects, so resuming needs no new task.
        while (!isCancelled() && EqualizationService.active) {
            if (!EqualizationService.paused) {
                if (service.needsRefresh) {
                    // The flag is cleared before the restart, so a refresh asked for while
                    // startIfAllowed runs is kept and handled on the next tick.
                    service.needsRefresh = false;
                    service.startIfAllowed();
                } else {
                    applyAll();
                }
            }
            DeviceUtils.waitForTimer(INTERVAL_MS);
        }
        return null;
    }

    private void applyAll() {
        // The controller's own equalization wins; the service's is only the fallback when the
        // controller holds none.
        Equalization equalization = AudioEffectsController.currentEqualization != null
                ? AudioEffectsController.currentEqualization : service.currentEqualization();
        try {
            AudioEffectsController.applyEqualization(equalization);
        } catch (NoSuchFieldException | RuntimeException e) {
            e.printStackTrace();
        }
        // Each extra effect is written only when its compatibility flag is stored as true. A
        // missing flag reads as false and skips that effect.
        if (prefs.get("check compability", false, Boolean.class)) {
            AudioEffectsController.applyBassStrength();
        }
        if (prefs.get("virtualizer compatible", false, Boolean.class)) {
            AudioEffectsController.applyVirtualizerStrength();
        }
        if (prefs.get("loudness compatible", false, Boolean.class)) {
            AudioEffectsController.applyLoudnessGain();
        }
    }

    @Override
    public void onPostExecute(Void result) {
        // Runs after doInBackground has returned, telling the service this loop is no longer
        // writing the effects.
        service.asyncDone = true;
    }
}
