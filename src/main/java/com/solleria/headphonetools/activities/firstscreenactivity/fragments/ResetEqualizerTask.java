package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Context;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.sharedlib.tasks.BackgroundTask;

/**
 * Task that calls HeadphonesEqualizer.resetEqualizer in doInBackground. In onPostExecute, if
 * EqualizationService.running is set, it calls activate() on the EqualizerController. Exceptions
 * in both steps are swallowed, and the progress and pre-execute hooks do nothing.
 */
final class ResetEqualizerTask extends BackgroundTask {
    /**
     * Taken once from the fragment's activity in the constructor, so the later steps need neither
     * the fragment nor its activity. The constructor itself needs an attached activity.
     */
    final Context appContext;

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            HeadphonesEqualizer.resetEqualizer(appContext);
        } catch (Exception ignored) {
        }
        // Returns null, since onPostExecute does not read the result.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (EqualizationService.running)
            try {
                EqualizerController.getInstance(appContext).activate();
            } catch (Exception ignored) {
            }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
    }

    @Override
    public final void onPreExecute() {
    }

    ResetEqualizerTask(BoundPlayerClickListener owner) {
        this.owner = owner;
        this.appContext = owner.fragment.getActivity().getApplicationContext();
    }

    final BoundPlayerClickListener owner;
}
