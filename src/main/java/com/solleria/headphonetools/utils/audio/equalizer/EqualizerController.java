package com.solleria.headphonetools.utils.audio.equalizer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.media.CachingObjectProvider;
import app.screen.ActivityListener;
import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;

/**
 * One controller for the whole app: it sends the commands of EqualizationService (int extra
 * "service action") and writes the selected equalization through AudioEffectsController.
 */
public final class EqualizerController {

    /**
     * Called when the current headphone and equalization are ready (onReady) or could not be
     * loaded (onIdle).
     */
    public interface EqualizerCallback {
        void onIdle();

        void onReady();
    }

    /**
     * The auto-correction level (0..100) passed to Equalization.correctForHeadphone: 100 keeps the
     * saved levels, 0 applies the full headphone correction. The three names hold the same value.
     */
    public static float HEADPHONE_PROFILE;
    public static float referenceEqualization;
    public static float correctionStrength;

    private static EqualizerController instance;

    private final Context context;
    public ActivityListener stateListener;
    public ActivityListener equalizationListener;
    public ActivityListener listener;
    public EqualizerCallback callback;
    private boolean liveEdit;
    private boolean animated = true;
    private boolean refreshing = true;

    private EqualizerController(Context context) {
        this.context = context;
        float level = app().getProvider().get("auto corr level", -1f, Float.class);
        if (level >= 0) {
            setAutoCorrLevel(level);
        }
    }

    /**
     * After the first call, null is accepted and returns the existing instance.
     */
    public static synchronized EqualizerController getInstance(Context context) {
        if (instance == null) {
            instance = new EqualizerController(context.getApplicationContext());
        }
        return instance;
    }

    public static EqualizerController of(Context context) {
        return getInstance(context);
    }

    public static EqualizerController getEqController(Context context) {
        return getInstance(context);
    }

    private HeadphonesEqualizer app() {
        return (HeadphonesEqualizer) context;
    }

    private void send(int action) {
        Intent intent = new Intent(context, EqualizationService.class);
        intent.putExtra("service action", action);
        context.startService(intent);
    }

    /* Switching on, off, pausing */

    /**
     * Starts the equalizer service in the foreground (code 1).
     */
    public void start() {
        EqualizationService.foregroundRequested = true;
        Intent intent = new Intent(context, EqualizationService.class);
        intent.putExtra("service action", 1);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void enable() {
        start();
    }

    /**
     * Starts the effects again on a running service (code 27).
     */
    public void play() {
        send(27);
    }

    /**
     * Stops and restarts the effects 200 ms later (code 29).
     */
    public void restart() {
        send(29);
    }

    public void activate() {
        send(29);
    }

    /**
     * Legacy mode's reset: restarts the effects now, or flags a refresh (code 25).
     */
    public void reset() {
        send(25);
    }

    /**
     * Stops the equalizer, also when paused (code 28).
     */
    public void stop() {
        send(28);
    }

    /**
     * Stops the equalizer; a paused one is only resumed (code 5).
     */
    public void stopEqualizer() {
        send(5);
    }

    public void release() {
        send(5);
    }

    public void pause() {
        send(7);
    }

    public void resume() {
        send(12);
    }

    /**
     * The watch's on/off button: pauses a running equalizer, resumes a paused one, else starts it.
     */
    public void toggle() {
        if (EqualizationService.active && !EqualizationService.paused) {
            pause();
        } else if (EqualizationService.active) {
            resume();
        } else {
            start();
        }
    }

    public boolean isActive() {
        return EqualizationService.active;
    }

    /**
     * Marks a live edit of the equalization (the screen labels it) and switches the equalizer on
     * when it is off.
     */
    public void setActive(boolean active) {
        liveEdit = active;
        if (active && !EqualizationService.active) {
            start();
        }
    }

    /* Equalization */

    /**
     * Makes the equalization the current one and writes it to the equalizer when the service runs.
     * In legacy mode the legacy task writes it on its next pass. Another equalization than the
     * current one is shown on the main screen and, while the service runs, in the notification.
     */
    public void applyEqualization(Equalization equalization) {
        if (equalization == null) {
            return;
        }
        boolean changed = equalization != app().getEqualization();
        app().setEqualization(equalization);
        if (changed) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (equalizationListener != null) {
                        equalizationListener.onEqualizationApplied();
                    }
                }
            });
        }
        if (!EqualizationService.active) {
            return;
        }
        if (changed) {
            send(16);
        }
        if (app().getProvider().get("pref_legacymode", false, Boolean.class)) {
            AudioEffectsController.currentEqualization = equalization.getCopy();
            return;
        }
        try {
            AudioEffectsController.setEqualization(equalization);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the equalization and refreshes the notification, which shows its name.
     */
    public void setEqualization(Equalization equalization) {
        applyEqualization(equalization);
        if (EqualizationService.active) {
            send(16);
        }
    }

    /**
     * Reapplies the current equalization and refreshes the notification (code 11).
     */
    public void refresh() {
        send(11);
    }

    public void refresh(boolean refreshing) {
        setRefreshing(refreshing);
    }

    /**
     * Selects the next equalization of the current headphone (after the last comes the first), as
     * the main screen's selection does.
     */
    public void nextEqualization() {
        stepEqualization(1);
    }

    public void previousEqualization() {
        stepEqualization(-1);
    }

    private void stepEqualization(final int step) {
        loadHeadphone(new EqualizerCallback() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onReady() {
                Headphone headphone = app().getHeadphone();
                int size = headphone.equalizations.size();
                int position = headphone.equalizations.indexOf(app().getEqualization());
                if (position < 0) {
                    position = headphone.selectedEqualization;
                }
                position = ((position + step) % size + size) % size;
                Equalization selected = headphone.equalizations.get(position);
                headphone.selectedEqualization = position;
                selected.headphone = headphone;
                setAnimated(false);
                setEqualization(selected);
            }
        });
    }

    public void reload() {
        send(11);
    }

    public void updateAutoGenre() {
        send(8);
    }

    public void sendBassCommand(int action) {
        send(action);
    }

    public void sendVirtualizerCommand(int action) {
        send(action);
    }

    public void sendLoudnessCommand(int action) {
        send(action);
    }

    public void setAutoCorrLevel(float level) {
        HEADPHONE_PROFILE = level;
        referenceEqualization = level;
        correctionStrength = level;
    }

    public boolean isLiveEdit() {
        return liveEdit;
    }

    public void setLiveEditEnabled(boolean enabled) {
        liveEdit = enabled;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void onActivityPaused() {
        callback = null;
    }

    /* Readiness */

    public void setCallback(EqualizerCallback callback) {
        this.callback = callback;
        loadHeadphone(callback);
    }

    public void initialize(EqualizerCallback callback) {
        loadHeadphone(callback);
    }

    /**
     * Makes sure a current headphone and equalization are set, loading the database first when no
     * headphone is loaded, then calls onReady (or onIdle when there is none).
     */
    public void loadHeadphone(final EqualizerCallback callback) {
        if (selectStoredHeadphone()) {
            if (callback != null) {
                callback.onReady();
            }
            return;
        }
        HeadphoneDbManager.getInstance(context);
        HeadphoneDbManager.addListener(new HeadphoneDbManager.TaskListener() {
            @Override
            public void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
            }

            @Override
            public void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                if (taskType != HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB) {
                    return;
                }
                HeadphoneDbManager.removeListener(this);
                if (callback == null) {
                    selectStoredHeadphone();
                } else if (selectStoredHeadphone()) {
                    callback.onReady();
                } else {
                    callback.onIdle();
                }
            }

            @Override
            public void onTaskStarting() {
            }

            @Override
            public void onTaskProgress(BackupRequest backupRequest) {
            }
        });
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
    }

    /**
     * Sets the headphone stored under "headphones spinner position" and its selected equalization
     * when none is current. False when no headphone is loaded.
     */
    private synchronized boolean selectStoredHeadphone() {
        HeadphonesEqualizer app = app();
        if (app.getHeadphone() == null) {
            if (HeadphonesEqualizer.headphones.isEmpty()) {
                return false;
            }
            CachingObjectProvider prefs = app.getProvider();
            int index = prefs.get("headphones spinner position", 0, Integer.class);
            if (index < 0 || index >= HeadphonesEqualizer.headphones.size()) {
                index = 0;
            }
            app.setHeadphone(HeadphonesEqualizer.headphones.get(index));
        }
        if (app.getEqualization() == null) {
            Headphone headphone = app.getHeadphone();
            if (headphone.equalizations == null || headphone.equalizations.isEmpty()) {
                return false;
            }
            int selected = headphone.selectedEqualization;
            if (selected < 0 || selected >= headphone.equalizations.size()) {
                selected = 0;
            }
            Equalization equalization = headphone.equalizations.get(selected);
            equalization.headphone = headphone;
            app.setEqualization(equalization);
        }
        return true;
    }

    /* Left from a player wrapper: the effects follow HeadphonesEqualizer's session */

    public void setStreamType(int streamType) {
    }

    public void setMode(int mode) {
    }

    public void releaseSession() {
    }
}
