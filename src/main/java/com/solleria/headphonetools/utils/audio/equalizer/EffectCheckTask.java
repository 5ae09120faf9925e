/*
 * Creates the output-mix visualizer off the calling thread through
 * HeadphonesEqualizer.getVisualizer. onPostExecute marks extra effects verified with
 * AudioEffectsController when that worked. It passes the outcome to the callback in either case.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import android.content.Context;
import android.media.audiofx.Visualizer;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import tasks.BackgroundTask;

/**
 * The visualizer check of AudioEffectsController.checkExtraEffects: the visualizer on the output
 * mix can be created (null without RECORD_AUDIO). Only success is cached.
 */
final class EffectCheckTask extends BackgroundTask<Void, Void, Boolean> {
    private final Context context;
    private final AudioEffectsController.ResultCallback callback;

    EffectCheckTask(Context context, AudioEffectsController.ResultCallback callback) {
        // Keeps only the application context, so a running task holds no activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            Visualizer visualizer = HeadphonesEqualizer.getVisualizer(context);
            return visualizer != null;
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean ok) {
        if (ok) {
            AudioEffectsController.markExtraEffectsVerified();
        }
        // Reached for both outcomes, so the callback hears about failures too.
        callback.onResult("", ok);
    }
}
