/*
 * Runs on the Timer's thread and reaches the equalizer only through
 * EqualizerController.getInstance, with the application object as context.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot task: starts the equalizer again, then cancels its own Timer.
 */
final class DelayedStartTask extends TimerTask {
    private final HeadphonesEqualizer app;
    private final Timer timer;

    DelayedStartTask(HeadphonesEqualizer app, Timer timer) {
        this.app = app;
        this.timer = timer;
    }

    @Override
    public void run() {
        EqualizerController.getInstance(app).start();
        // Cancelling ends the Timer's thread and any other tasks on it; if start throws, the
        // cancel is skipped.
        timer.cancel();
    }
}
