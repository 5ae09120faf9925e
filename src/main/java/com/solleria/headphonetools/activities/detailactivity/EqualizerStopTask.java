/*
 * One-shot timer task that stops the EqualizerController instance for the given context, then
 * cancels its own Timer so that timer's thread ends; HPDetailActivity schedules it 700 ms after
 * creation.
 */
package com.solleria.headphonetools.activities.detailactivity;

import android.content.Context;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;

import java.util.Timer;
import java.util.TimerTask;

final class EqualizerStopTask extends TimerTask {

    final Context context;
    final Timer timer;

    EqualizerStopTask(Context context, Timer timer) {
        this.context = context;
        this.timer = timer;
    }

    @Override
    public void run() {
        EqualizerController.getInstance(context).stop();
        timer.cancel();
    }
}
