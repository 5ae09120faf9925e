/*
 * Runs the app's audio-effect engine as an Android service that is both started and bound.
 * onStartCommand dispatches on the integer "service action" extra to start, pause, resume, stop,
 * or adjust the equalization, bass boost, virtualizer and loudness effects. Starting puts the
 * service in the foreground with an ongoing notification, and that notification's buttons send
 * actions 9 and 10 back to the service. The static flags active, paused and timerScheduled gate
 * most handlers, and most methods lock the service instance. In legacy mode, levels are written to
 * AudioEffectsController's static fields and effects are restarted through a stop followed by a
 * 200 ms timer. Otherwise the controller's enable, disable and set methods are called directly,
 * and play state arrives either from a bound remote-control service or from music-player
 * broadcasts.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import headphones.db.HeadphoneDbManager;
import requests.BackupRequest;
import app.screen.ActivityListener;
import app.music.genre.GenreEqualizer;
import app.music.genre.Song;
import app.media.CachingObjectProvider;
import tasks.BackgroundTask;
import app.music.DeviceUtils;
import app.music.MusicGenres;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.autogenre.RemoteControlService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver;

import java.util.Random;
import java.util.Timer;

/**
 * Foreground service that applies the audio effects and shows the equalizer notification.
 */
public class EqualizationService extends Service implements GenreEqualizer.EqualizerTarget {


    /**
     * Created in onCreate and shared through a static field. It posts and cancels under id
     * 2131886465, the same id given to startForeground, so cancelling it also removes the
     * foreground notification.
     */
    private static NotificationManagerCompat notifier;
    /**
     * Replaced on every buildNotification call. onCreate gives it only a channel and a small icon,
     * so startForeground can run before the full notification has been built.
     */
    private static NotificationCompat.Builder notifBuilder;
    /**
     * True from the middle of startPlayback until stopEqualizer. Every effect handler returns
     * early while it is false.
     */
    public static boolean active = false;
    /**
     * Means the service is still active but its effects are switched off. pauseEqualizer sets it
     * and resume clears it.
     */
    public static boolean paused = false;
    static int counter;
    /**
     * Set by delayedStart right after its own stopEqualizer call and cleared at the end of
     * startPlayback. While it is set, stopEqualizer and delayedStart return at once, so the 200 ms
     * restart window cannot be entered twice.
     */
    static boolean timerScheduled;
    /**
     * Returned from onBind. LocalBinder declares no methods, so a bound client gets the binder
     * object and nothing else.
     */
    private final LocalBinder binder = new LocalBinder();

    /**
     * Checked in onCreate to enter the foreground immediately. It is cleared by actions 5 and 28
     * and by stopEqualizer.
     */
    public static boolean foregroundRequested = false;
    /**
     * Assigned in onServiceConnected. It is only dereferenced when connected is true.
     */
    private RemoteControlService remoteControl;
    /**
     * Set once the remote-control service is bound and set up. While it is true, playbackReceiver
     * drops player broadcasts and onPlayStateChanged rebroadcasts the play state itself.
     */
    protected boolean connected = false;
    /**
     * Registered for CONNECTIVITY_ACTION in registerReceivers. On each change with auto_genre on,
     * it retries startAutoGenre, which turns auto_genre off again and shows a toast when there is
     * still no network.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("auto_genre", false, Boolean.class)) {
                startAutoGenre(EqualizationService.this);
            }
        }
    };
    /**
     * A fresh RemoteSession is created before each bind and handed to remoteControl.setCallback
     * once the connection arrives.
     */
    private Object remoteSession;
    /**
     * The LegacyModeTask started by startScreenOffWatch. Any previous task is cancelled before a
     * new one is assigned.
     */
    private BackgroundTask<Void, Void, Void> asyncTask;
    /**
     * While this is true, startScreenOffWatch neither starts a task nor registers the screen-off
     * receiver. It is reset to false whenever a previous task is cancelled.
     */
    boolean asyncDone;
    /**
     * Created at most once, registered in legacy mode, and unregistered in stopEqualizer.
     */
    private PhoneUnlockedReceiver screenOffReceiver;


    public final class LocalBinder extends Binder{
    }


    /**
     * Receives the screen-off broadcast and restarts the effects in the background.
     */
    public class PhoneUnlockedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context arg0, Intent arg1) {
            // The receiver is registered with a filter holding only ACTION_SCREEN_OFF, so this
            // check normally passes.
            if(arg1.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                // startIfAllowed runs inside runInBackground, so the stop and timer scheduling
                // happen on the task's thread rather than inside onReceive. The other three
                // callbacks are empty.
                new BackgroundTask() {
                    @Override
                    public final void beforeStart() {
                    }
                    @Override
                    public final void onProgress(Object[] objects) {
                    }
                    @Override
                    public final Object runInBackground(Object[] objects) {
                        startIfAllowed();
                        return null;
                    }

                    @Override
                    public final void onFinished(Object o) {
                    }
                }.start();
            }

        }
    }

    /**
     * Set by actions 25 and 26 when a restart cannot run right away, that is outside legacy mode
     * or while effects are locked. It is cleared in startScreenOffWatch when a previous task is
     * cancelled.
     */
    boolean needsRefresh = false;
    /**
     * Shared by both bind paths: the probe bind of action 30 and the bind made on every start in
     * registerReceivers.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName arg0, IBinder arg1) {
            try {
                // The cast throws ClassCastException if the binder is not RemoteControlService's
                // LocalBinder. The RuntimeException branch below then records that notification
                // access failed.
                remoteControl = ((RemoteControlService.LocalBinder)arg1).getService();
                remoteControl.registerListeners();
                remoteControl.setCallback(remoteSession);
                ((HeadphonesEqualizer)getApplicationContext()).getProvider().put(true, "CAN_ACCESS_NOTIF");
                connected = true;
                // A bind started by action 30 is only a probe made while the equalizer is off.
                // Once it succeeds, the service is unbound again, and the CAN_ACCESS_NOTIF result
                // is kept.
                if (bindPending) {
                    try {
                        // unbindService throws IllegalArgumentException when the connection is not
                        // bound. That case is swallowed here and at every other unbind.
                        unbindService(serviceConnection);
                    } catch (IllegalArgumentException ignored) {

                    }
                    bindPending = false;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                ((HeadphonesEqualizer)getApplicationContext()).getProvider().put(false, "CAN_ACCESS_NOTIF");
                connected = false;
                try {
                    // Inside the anonymous class, this is the ServiceConnection itself, the same
                    // object as serviceConnection.
                    unbindService(this);
                } catch (IllegalArgumentException ignored) {

                }
                bindPending = false;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                ((HeadphonesEqualizer)getApplicationContext()).getProvider().put(false, "CAN_ACCESS_NOTIF");
                connected = false;
                try {
                    unbindService(this);
                } catch (IllegalArgumentException ignored) {

                }
                bindPending = false;
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName arg0) {
            // Clearing connected makes playbackReceiver handle player broadcasts again. It also
            // stops onPlayStateChanged from rebroadcasting.
            connected = false;
        }

    };
    /**
     * True only between an action-30 probe bind and its callback.
     */
    private boolean bindPending;

    /**
     * Refreshed after each state change. Every call is wrapped in catch (Exception), so a null or
     * failing listener never breaks start, pause or stop.
     */
    public static ActivityListener audioEffects;


    @Override
    public final synchronized int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra("service action", 0)) {
                /* Starts the equalizer */
                case 1:
                case 27: {
                    startPlayback();
                    break;
                }
                // Actions 2, 3 and 4 enable, set the level of, or disable bass boost. Actions 13
                // to 15 do the same for the virtualizer and 31 to 33 for loudness, all through the
                // apply methods below.
                case 2: {
                    applyBassBoostState();
                    break;
                }
                case 3: {
                    applyBassBoost();
                    break;
                }
                case 4: {
                    applyBassBoostZero();
                    break;
                }
                // A full stop. If the equalizer is paused, stopEqualizer only resumes it, so this
                // action then leaves the service running.
                case 5: {
                    foregroundRequested = false;
                    shutdown();
                    break;
                }
                // Re-sends the current equalization to the live effect. It does nothing in legacy
                // mode, while starting, or when inactive or paused.
                case 6: {
                    retryApply();
                    break;
                }
                /* Equalizer was set to paused */
                case 7: {
                    pauseEqualizer();
                    break;
                }
                case 8: {
                    toggleAutoGenre();
                    break;
                }
                /* Notification play button */
                case 9: {
                    // The notification buttons go through EqualizerController rather than calling
                    // startPlayback or pauseEqualizer directly.
                    EqualizerController.getInstance(this).start();
                    break;
                }
                /* Notification pause button */
                case 10: {
                    EqualizerController.getInstance(this).stop();
                    break;
                }
                // Pushes the selected equalization to the live effect and refreshes the
                // notification.
                case 11: {
                    refreshEqualization();
                    break;
                }
                case 12: {
                    resume();
                    break;
                }
                case 13: {
                    applyVirtualizer();
                    break;
                }
                case 14: {
                    applyVirtualizerState();
                    break;
                }
                case 15: {
                    applyVirtualizerZero();
                    break;
                }
                /* Updates the notification if needed */
                case 16:
                case 18: {
                    refreshOrRemoveNotification(this);
                    break;
                }
                // Requests a restart only while running and unpaused. In legacy mode with effects
                // unlocked, it restarts now. Otherwise it only raises needsRefresh.
                case 25:
                case 26: {
                    if (active && !paused) {
                        if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)
                                && !((HeadphonesEqualizer)getApplicationContext()).effectsLocked) {
                            startIfAllowed();
                        } else {
                            needsRefresh = true;
                        }
                    }
                    break;
                }
                case 28: {
                    foregroundRequested = false;
                    // A paused service is resumed first. After that paused is false, so
                    // stopEqualizer really tears down instead of only resuming.
                    if (paused) {
                        resume();
                    }
                    shutdown();
                    break;
                }
                case 29: {
                    delayedStart();
                    break;
                }
                // Skipped while a probe is already pending or while the equalizer runs, because
                // each start binds the same connection in registerReceivers.
                case 30: {
                    if (bindPending || active) {
                        break;
                    }
                    bindPending = true;
                    remoteSession = new RemoteSession(this);
                    Intent in = new Intent("com.solleria.headphonetools.BIND_RC_CONTROL_SERVICE");
                    in.setPackage(getPackageName());
                    bindService(in, serviceConnection,  Context.BIND_AUTO_CREATE);
                    break;
                }
                case 31: {
                    applyLoudness();
                    break;
                }
                case 32: {
                    applyLoudnessState();
                    break;
                }
                case 33: {
                    applyLoudnessZero();
                    break;
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Set in startPlayback from the float preferences and read by the apply methods below.
     */
    public static short bassBoostLevel;
    public static short virtualizerLevel;
    public static short loudnessLevel;

    private void applyLoudnessZero() {
        // Like every apply method, it returns unless the service is active, not paused and the
        // device is flagged compatible for the effect. Legacy mode only zeroes the controller's
        // static gain. Otherwise the live loudness enhancer is disabled.
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("loudness compatible", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.loudnessGain = 0;
            } else {
                AudioEffectsController.disableLoudnessEnhancer(false);
            }
        }
    }

    private void applyVirtualizerZero() {
        // Same guard and split as applyLoudnessZero, using the virtualizer compatibility flag.
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("virtualizer compatible", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.virtualizerStrength = 0;
            }
            else {
                AudioEffectsController.disableVirtualizer(false);
            }
        }
    }

    private void applyBassBoostZero() {
        // The bass boost compatibility flag is read under the key "check compability".
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("check compability", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.bassStrength = 0;
            }
            else {
                AudioEffectsController.disableBassBoost(false);
            }
        }
    }

    private void applyLoudnessState() {
        // The State methods switch an effect on. In legacy mode that means copying the stored
        // level into the controller's static field. Otherwise the live effect is enabled without
        // touching its strength.
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("loudness compatible", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.loudnessGain = loudnessLevel;
            }
            else {
                AudioEffectsController.enableLoudnessEnhancer(false);
            }
        }
    }

    private void applyVirtualizerState() {
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("virtualizer compatible", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.virtualizerStrength = virtualizerLevel;
            }
            else {
                AudioEffectsController.enableVirtualizer(false);
            }
        }
    }

    private void applyBassBoostState() {
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("check compability", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.bassStrength = bassBoostLevel;
            }
            else {
                AudioEffectsController.enableBassBoost(false);
            }
        }
    }

    private void applyLoudness() {
        // The level methods write the stored level. Legacy mode assigns the static field, while
        // otherwise the live effect's gain or strength is set.
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("loudness compatible", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.loudnessGain = loudnessLevel;
            } else {
                AudioEffectsController.setLoudnessGain(loudnessLevel);
            }
        }
    }

    private void applyVirtualizer() {
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("virtualizer compatible", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.virtualizerStrength = virtualizerLevel;
            }
            else {
                AudioEffectsController.setVirtualizerStrength(virtualizerLevel);
            }
        }
    }

    private void applyBassBoost() {
        synchronized (this) {
            if (!active || paused || !((HeadphonesEqualizer)getApplicationContext()).getProvider().get("check compability", false, Boolean.class)) {
                return;
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                AudioEffectsController.bassStrength = bassBoostLevel;
            }
            else {
                AudioEffectsController.setBassStrength(bassBoostLevel);
            }
        }
    }

    /**
     * Turning auto-genre off only clears the runtime flag and the preference. Turning it on stores
     * true only when startAutoGenre found a network; on failure startAutoGenre has already stored
     * false.
     */
    private synchronized void toggleAutoGenre() {
        if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("auto_genre", false, Boolean.class)) {
            GenreEqualizer.enabled = false;
            ((HeadphonesEqualizer)getApplicationContext()).getProvider().put(false, "auto_genre");
        } else {
            boolean started = startAutoGenre(this);
            if (started) {
                ((HeadphonesEqualizer)getApplicationContext()).getProvider().put(true, "auto_genre");
            }
        }
    }

    private synchronized void resume() {
        // Does nothing unless paused.
        if (!paused) {
            return;
        }
        // Cleared before restarting, because delayedStart and every apply method return early
        // while paused is true.
        paused = false;
        // Legacy mode restarts through the locked-effects check and the 200 ms timer. Otherwise
        // startPlayback runs in full, re-enabling the equalizer and reapplying all three stored
        // levels.
        if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
            startIfAllowed();
        }
        else {
            startPlayback();
        }
        updateNotification();
        try {
            audioEffects.refresh();
        } catch (Exception ignored) {

        }
    }

    private void pauseEqualizer() {
        // Does nothing when inactive or already paused. paused is set first so that any apply call
        // arriving meanwhile returns early.
        synchronized (this) {
            if (!active || paused) {
                return;
            }
            paused = true;
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                (new LegacyPauseTask()).start();
            }
            else {
                // The controller's effectsEnabled flag is read under the controller's class lock.
                // If the effects are not loaded, LoadEffectsTask is started in the background
                // before the disable calls below.
                synchronized (AudioEffectsController.class) {
                    if (!AudioEffectsController.effectsEnabled) {
                        new LoadEffectsTask(false).start(new Void[0]);
                    }
                }
                // Each auxiliary effect is disabled only if the device is flagged compatible for
                // it.
                if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("check compability", false, Boolean.class)) {
                    AudioEffectsController.disableBassBoost(false);
                }
                if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("virtualizer compatible", false, Boolean.class)) {
                    AudioEffectsController.disableVirtualizer(false);
                }
                if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("loudness compatible", false, Boolean.class)) {
                    AudioEffectsController.disableLoudnessEnhancer(false);
                }

            }
            updateNotification();
            try {
                audioEffects.refresh();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * With pref_followmusic on, playback start resumes and playback stop pauses. Legacy mode also
     * restarts the effects on each start. The state is then rebroadcast as
     * com.android.music.playstatechanged when it came from the media session.
     */
    public final void onPlayStateChanged(boolean playing) {
        // Play-state changes are ignored while the equalizer is stopped.
        if (!active) {
            return;
        }
        if (playing) {
            if (paused && ((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_followmusic",
                    false, Boolean.class)) {
                resume();
            }
            // If resume above has already restarted in legacy mode, this second call returns at
            // once, because timerScheduled is now set.
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                startIfAllowed();
            }
        }
        else if (!paused && ((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_followmusic",
                    false, Boolean.class)) {
            // With pref_followmusic on, playback stopping pauses the effects. With the preference
            // off, only the rebroadcast below happens.
            pauseEqualizer();
        }
        // Only a state that came from the media session is passed on: the player's own broadcast
        // already carries it, and playbackReceiver listens for this very action.
        if (connected) {
            Intent i = new Intent();
            i.setAction(EqualizationService.AUDIO_PLAY_STATE_CHANGED);
            sendBroadcast(i);
        }
    }

    /**
     * The action that playbackReceiver matches by its "playstatechanged" suffix.
     */
    private final static String AUDIO_PLAY_STATE_CHANGED = "com.android.music.playstatechanged";

    final void stopEqualizer() {
        synchronized (this) {
            // delayedStart calls this before it sets timerScheduled, so that call tears down. Any
            // call during the following 200 ms is ignored.
            if (timerScheduled) {
                return;
            }
            /* A paused equalizer is only resumed */
            if (paused) {
                resume();
                return;
            }
            // Teardown runs in this order: receivers, the headset-plug hook, controller statics,
            // remote control, then the flags, the listener and the notification.
            HeadphonesEqualizer.equalizerRunning = false;
            try {
                if (screenOffReceiver != null) {
                    unregisterReceiver(screenOffReceiver);
                }
            } catch (Exception e) {}
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_onhpplug", false, Boolean.class)) {
                HeadsetplugReceiver.getInstance().unregister(this);
            }
            // Resets the controller's static state so the next start begins from zero levels and
            // resends the bands.
            AudioEffectsController.currentEqualization = null;
            AudioEffectsController.bassStrength = 0;
            AudioEffectsController.virtualizerStrength = 0;
            AudioEffectsController.loudnessGain = 0;
            AudioEffectsController.forceBandUpdate = true;
            try {
                if (connectivityReceiver != null) {
                    unregisterReceiver(connectivityReceiver);
                }
            } catch (IllegalArgumentException ignored) {}
            // remoteControl is only guaranteed to be set while connected is true.
            if (connected) {
                remoteControl.unregisterListeners();
            }
            try { unbindService(serviceConnection); } catch (IllegalArgumentException ignored) {}
            try {
                if (playbackReceiver != null) {
                    unregisterReceiver(playbackReceiver);
                }
            } catch (Exception ignored) {}
            // active is cleared before reinitialize and the listener refresh, so both see the
            // stopped state.
            active = false;
            try {
                HeadphonesEqualizer.reinitialize(this);
            } catch (NullPointerException | IllegalStateException e) {

            }
            try {
                audioEffects.refresh();
            } catch (Exception e) {}
            foregroundRequested = false;
            synchronized (this) {
                // Cancels the notification under the shared id. stopForeground(true) then removes
                // the foreground one, and stopSelf ends the started service.
                notifier.cancel(2131886465);
            }
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Starts the equalizer as either legacy or non-legacy mode.
     */
    private void startPlayback() {
        synchronized (this) {
            // Blocks retryApply while the start is under way. It is cleared only at the end of
            // startScreenOffWatch, so the early returns below leave it set.
            starting = true;
            if (getApplicationContext() == null) {
                return;
            }
            // The service goes foreground before anything else, using whatever builder exists. On
            // a first start that is the minimal one from onCreate.
            startForeground(2131886465, notifBuilder.build());
            CachingObjectProvider prefs = ((HeadphonesEqualizer)getApplicationContext()).getProvider();
            // From API 26 the notification is always built, since a foreground service must show
            // one. Below that it is built only when pref_notification is on, and only before the
            // first buildNotification has completed.
            if ((Build.VERSION.SDK_INT >= 26 || prefs.get("pref_notification", true, Boolean.class))
                    && !foregroundNotified) {
                runWithNotification(new NotifyTask() {
                    @Override
                    public synchronized void run() {
                        refreshNotificationNow();
                    }
                });
            }
            AudioEffectsController.forceBandUpdate = true;
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("auto_genre", false, Boolean.class)) {
                startAutoGenre(this);
            }

            boolean legacymode = prefs.get("pref_legacymode", false, Boolean.class);

            // In non-legacy mode, any failure to enable the equalizer falls back to delayedStart.
            // That does nothing unless active is already true from an earlier start, in which case
            // it stops and schedules the 200 ms restart.
            if (!legacymode) {
                try {
                    AudioEffectsController.enableEqualizer(currentEqualization());
                } catch (Exception e) {
                    getApplicationContext();
                    delayedStart();
                    return;
                }
            }
            // Kept so that pref_start_disabled pauses only a fresh start, not a restart of a
            // running equalizer.
            boolean wasAlreadyActive = active;
            active = true;
            /* Bass Boost is enabled on startup */
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("bass boost", false, Boolean.class)) {
                // The stored float is cast to short with truncation. For example, 500.0 gives 500
                // and 37.9 gives 37, while a missing key gives the default -1. State runs before
                // the level call, so in non-legacy mode the effect is enabled before its strength
                // is set.
                bassBoostLevel = (short)((float)0 + ((HeadphonesEqualizer)getApplicationContext()).getProvider().get("bass boost level", -1.0F, Float.class));
                applyBassBoostState();
                applyBassBoost();
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("virtualizer state", false, Boolean.class)) {
                virtualizerLevel = (short)((float)0 + ((HeadphonesEqualizer)getApplicationContext()).getProvider().get("virtualizer lvl", -1.0F, Float.class));
                applyVirtualizerState();
                applyVirtualizer();
            }

            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("loudness state", false, Boolean.class)) {
                loudnessLevel = (short)((float)0 + ((HeadphonesEqualizer)getApplicationContext()).getProvider().get("loudness level", -1.0F, Float.class));
                applyLoudnessState();
                applyLoudness();
            }

            try {
                audioEffects.refresh();
            } catch (Exception ignored) {

            }

            // Receivers and the remote-control bind are registered on every start. stopEqualizer
            // removed them, so a restart registers them again.
            registerReceivers(prefs);

            if (!legacymode) {
                EqualizerController controller = EqualizerController.getInstance(this);
                // Outside legacy mode, EqualizerController is also handed the current
                // equalization.
                controller.setEqualization(currentEqualization());
            }

            if (prefs.get("pref_start_disabled", false, Boolean.class) && !wasAlreadyActive) {
                pauseEqualizer();
            }

            updateNotification();
            // Besides the screen-off watch, this clears timerScheduled and starting, which closes
            // the restart window opened by delayedStart.
            startScreenOffWatch(prefs);
        }
    }

    private void startScreenOffWatch(CachingObjectProvider prefs) {
        boolean isLegacyMode = prefs.get("pref_legacymode", false, Boolean.class);
        // Any earlier LegacyModeTask is cancelled, and its done and refresh flags are reset,
        // before a new one may start.
        if (asyncTask != null) {
            asyncTask.cancel(true);
            asyncDone = false;
            needsRefresh = false;
        }
        // Only legacy mode watches for screen-off. Each screen-off restarts the effects through
        // startIfAllowed.
        if(isLegacyMode && !asyncDone) {
            try {
                if (screenOffReceiver == null) {
                    screenOffReceiver = new PhoneUnlockedReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenOffReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            asyncTask = new LegacyModeTask(this, prefs);
            // It runs as long as the equalizer does, so it gets a thread of its own.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Reached on every successful startPlayback, including in non-legacy mode.
        timerScheduled = false;
        starting = false;
    }

    private synchronized void runWithNotification(final NotifyTask task) {
        // Builds the notification, then runs the task. A NullPointerException from either step
        // makes EqualizerController initialize first. When it reports ready, the build and the
        // task run again; if it goes idle, a start-failure toast is shown instead.
        try {
            buildNotification();
            task.run();
        } catch (final NullPointerException e) {
            EqualizerController c = EqualizerController.getInstance(this);
            c.initialize(new EqualizerController.EqualizerCallback() {
                @Override
                public final synchronized void onIdle() {
                    try {
                        // BadTokenException from the toast is swallowed, so a failed toast never
                        // aborts the callback.
                        Toast.makeText(EqualizationService.this,getString(R.string.startfailure), Toast.LENGTH_SHORT).show();
                    } catch (WindowManager.BadTokenException ignored) {

                    }
                }

                @Override
                public final synchronized void onReady() {
                    buildNotification();
                    task.run();
                }
            });
        }
    }

    @Override
    public final synchronized IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public final synchronized void onCreate() {
        // Runs before any onStartCommand. The notifier, the channel and a minimal builder must
        // exist before startPlayback calls startForeground.
        super.onCreate();
        notifier = NotificationManagerCompat.from(this);
        // The channel and the small icon must exist before the first startForeground.
        createNotificationChannel();
        notifBuilder = new NotificationCompat.Builder(getApplicationContext(),
                getString(R.string.app_name)).setSmallIcon(R.drawable.ic_notif);
        // When the start was requested as a foreground start, the service goes foreground right
        // away with the minimal notification.
        if (foregroundRequested) {
            startForeground(2131886465, notifBuilder.build());
        }
    }

    @Override
    public final synchronized void onDestroy() {
        // Resuming first makes shutdown stop a paused equalizer instead of only resuming it.
        if (paused) {
            resume();
        }
        shutdown();
        super.onDestroy();
    }

    private synchronized void shutdown() {
        stopEqualizer();
    }

    /**
     * Static synchronized, so it locks the class rather than the service instance. With a network,
     * it enables auto-genre, looks up the last known track at once if it has a title, and returns
     * true. Offline, it shows a toast, disables auto-genre, stores false and returns false.
     */
    public static synchronized boolean startAutoGenre(EqualizationService s) {
        if (DeviceUtils.isNetworkConnected(s)) {
            GenreEqualizer.enabled = true;
            if (GenreEqualizer.emptyTrack != null && GenreEqualizer.emptyTrack.title != null) {
                GenreEqualizer.lookupGenreOnline(GenreEqualizer.emptyTrack, s, s);
            }
            return true;
        }
        try {
            Toast.makeText(s, s.getString(R.string.connection_failure), Toast.LENGTH_LONG).show();
        } catch (WindowManager.BadTokenException ignored) {

        }
        GenreEqualizer.enabled = false;
        ((HeadphonesEqualizer)s.getApplicationContext()).getProvider().put(false, "auto_genre");
        return false;
    }

    /**
     * Set by the first completed buildNotification and not reset in this class, so later starts
     * skip the initial build in startPlayback.
     */
    private boolean foregroundNotified = false;
    private boolean starting = false;


    final synchronized void startIfAllowed() {
        // While the application has effects locked, no restart is attempted.
        if (((HeadphonesEqualizer)getApplicationContext()).effectsLocked) {
            return;
        }
        delayedStart();
    }

    private void delayedStart() {

        // A restart is scheduled only when none is pending and the equalizer is active and
        // unpaused.
        if (timerScheduled) {
            return;
        }
        if (!active) {
            return;
        }
        if (paused) {
            return;
        }
        // stopEqualizer runs while timerScheduled is still false, so it tears everything down and
        // calls stopSelf. Then the flag is set and DelayedStartTask runs 200 ms later on the
        // Timer's own thread.
        stopEqualizer();
        timerScheduled = true;
        final HeadphonesEqualizer app = (HeadphonesEqualizer)getApplicationContext();
        Timer timer = new Timer();
        timer.schedule(new DelayedStartTask(app, timer), 200L);
    }

    final Equalization currentEqualization() {
        // Read from the application each time rather than cached, so it always reflects the latest
        // selection.
        return ((HeadphonesEqualizer)getApplicationContext()).getEqualization();
    }

    private void refreshEqualization() {
        synchronized (this) {
            // The live equalization is updated only outside legacy mode and while active. A
            // NoSuchFieldException becomes a toast.
            if (!((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class) && active) {
                try {
                    AudioEffectsController.setEqualization(currentEqualization());
                } catch (NoSuchFieldException e) {
                    try {
                        Toast.makeText(this, getString(R.string.effect_failure), Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {

                    }
                }
            }
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_notification", true, Boolean.class)) {
                // Before the first build, the update runs through runWithNotification so the
                // builder exists first. After that, updateNotification is called directly.
                if (!foregroundNotified) {
                    runWithNotification(new NotifyTask() {
                        @Override
                        public synchronized void run() {
                            updateNotification();
                        }
                    });
                } else {
                    updateNotification();
                }
            }
        }
    }

    private void retryApply() {
        synchronized (this) {
            // Ignored while startPlayback is still running, when inactive, when paused, and in
            // legacy mode.
            if (starting) {
                return;
            }
            if (!active) {
                return;
            }
            if (paused) {
                return;
            }
            if (!((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                try {
                    if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class)) {
                        return;
                    }
                    AudioEffectsController.setEqualization(currentEqualization());
                } catch (NoSuchFieldException e) {
                    try {
                        Toast.makeText(this, getString(R.string.effect_failure), Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {

                    }
                } catch (RuntimeException e) {
                    try {
                        Toast.makeText(this, getString(R.string.effect_failure), Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {

                    }
                }
            }
        }
    }

    /**
     * Sets the large icon of the notification.
     */
    public final synchronized void setNotificationIcon(NotificationCompat.Builder builder){
        Bitmap icon;

        // The headphone's own icon is used only when pref_notif_icon is on and the headphone has
        // one. A null bitmap or an IllegalArgumentException falls back to the app icon. A null
        // equalization or headphone throws here, which reaches the handler in runWithNotification.
        if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_notif_icon", true, Boolean.class) &&
                (currentEqualization().headphone.icon != null)) {
            try {
                icon = currentEqualization().headphone.getIconBitmap();
                if (icon == null) {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException e) {
                icon = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon);
            }
        }
        else {
            icon = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon);
        }
        builder.setLargeIcon(icon);
    }

    public final synchronized void refreshNotificationNow() {
        try {
            // If posting fails, old-style notifications are turned off and the notification is
            // rebuilt through updateNotification with the standard action buttons. Anything that
            // fails a second time is swallowed.
            notifier.notify(2131886465, notifBuilder.build());
        } catch (Exception e) {
            ((HeadphonesEqualizer)getApplicationContext()).getProvider().put(false, "pref_oldstyle_notif");
            try {
                updateNotification();
            } catch (Exception | Error ignored) {
            }
        }
    }
    /**
     * Refreshes the notification if it is enabled, hides it otherwise.
     */
    public final void refreshOrRemoveNotification(Service service) {
        synchronized (this) {
            // Only an active equalizer's notification is touched. It is reposted when
            // pref_notification is on and cancelled otherwise.
            if (active) {
                if (((HeadphonesEqualizer)getApplicationContext()).getProvider()
                        .get("pref_notification", true, Boolean.class)) {
                    runWithNotification(new NotifyTask() {
                        @Override
                        public synchronized void run() {
                            refreshNotificationNow();
                        }
                    });
                } else {
                    synchronized (this) {
                        notifier.cancel(2131886465);
                    }
                }
            }
        }
    }

    public final synchronized void updateNotification() {
        // Does nothing when inactive or when pref_notification is off. The work itself is done by
        // NotificationTask through runWithNotification.
        if (active && ((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_notification", true, Boolean.class)) {
            runWithNotification(new NotificationTask(this));
        }
    }


    /**
     * Builds the notification to be shown
     */

    public final void buildNotification() {
        synchronized (this) {


            // The builder is replaced on every call, so actions added by an earlier build never
            // accumulate. Its channel id is the app name, matching createNotificationChannel.
            notifBuilder = new NotificationCompat.Builder(
                    getApplicationContext(), getString(R.string.app_name));

            if (Build.VERSION.SDK_INT >= 26) { //Oreo
                String channelId = createNotificationChannel();
                notifBuilder.setChannelId(channelId);
                notifBuilder.setOnlyAlertOnce(true);
            }

            notifBuilder.setSmallIcon(R.drawable.ic_notif);

            // With pref_trasp_notif on, the notification gets minimum priority.
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_trasp_notif", false, Boolean.class)) {
                notifBuilder.setPriority(Notification.PRIORITY_MIN);
            }

            // Tapping the notification opens FirstScreenActivity with these extras, placed on its
            // parent stack by TaskStackBuilder. Request code 0 with FLAG_UPDATE_CURRENT reuses one
            // PendingIntent and refreshes its extras.
            Intent notifIntent = new Intent(this, FirstScreenActivity.class);
            notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifIntent.putExtra("notification", true);
            notifIntent.putExtra("show_relaunch", false);

            TaskStackBuilder stackBuilder =
                    TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(notifIntent);


            PendingIntent pendingMainIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notifBuilder.setContentIntent(pendingMainIntent);

            notifBuilder.setOngoing(true);
            notifBuilder.setShowWhen(false);
            notifBuilder.setContentText(this
                    .getText(R.string.select_headphone));
            setNotificationIcon(notifBuilder);

            notifBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            /**
             * Start button in the notification
             */
            Intent startServiceIntent = new Intent(this, EqualizationService.class);
            startServiceIntent.putExtra("service action", 9);
            // The start and pause intents differ only in extras, and extras do not count when
            // PendingIntents are matched. Random request codes keep the two from collapsing into
            // one PendingIntent.
            PendingIntent pendingStartIntent = PendingIntent.getService(this, new Random().nextInt(),
                    startServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            /**
             * Pause button in the notification
             */
            Intent pauseServiceIntent = new Intent(this, EqualizationService.class);
            pauseServiceIntent.putExtra("service action", 10);
            PendingIntent pendingPauseIntent = PendingIntent.getService(this, new Random().nextInt(),
                    pauseServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // While paused, the title shows the paused text. Otherwise it reads as the
            // equalization name, the eq_for string and the headphone model.
            notifBuilder.setContentTitle(paused ? this
                    .getString(R.string.notification_cnt_paused) : headphoneLabel(this));
            // Old-style notifications use a custom layout tinted with the theme colour. It carries
            // the same title and the pause and play buttons.
            if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_oldstyle_notif", false, Boolean.class)) {


                try {
                    notifBuilder.setColor(ContextCompat.getColor(this, R.color.theme_c));
                } catch (java.lang.NoSuchMethodError e) {
                    notifBuilder.setColor(this.getResources().getColor(R.color.theme_c));
                }

                RemoteViews rv = new RemoteViews(this.getPackageName(), R.layout.notification_legacy);
                rv.setTextViewText(R.id.notification_op, paused ? this
                        .getString(R.string.notification_cnt_paused) : headphoneLabel(this));
                rv.setOnClickPendingIntent(R.id.pause_button, pendingPauseIntent);
                rv.setOnClickPendingIntent(R.id.play_button, pendingStartIntent);

                // Any failure while loading the headphone icon is ignored, so the layout keeps its
                // own image.
                try {
                    if ((currentEqualization() != null) && currentEqualization().headphone.icon != null) {
                        Bitmap b = currentEqualization().headphone.getIconBitmap();
                        if (b != null) {
                            rv.setImageViewBitmap(R.id.notification_icon, b);
                        }
                    }
                } catch (Exception ignored) {
                }

                notifBuilder.setCustomContentView(rv);
            }

            else {
                // The standard style adds two actions instead: stop sends action 10 and play sends
                // action 9.
                notifBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_fa_stop, this
                        .getString(R.string.stop_button), pendingPauseIntent));
                notifBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_fa_play, this
                        .getString(R.string.start_button), pendingStartIntent));
            }
            // Marks the first build as done, so startPlayback and refreshEqualization stop forcing
            // a build.
            foregroundNotified = true;
        }
    }


    /**
     * Creates the low-importance channel (id and name: the app name, no sound, vibration or
     * lights). Creating an existing channel again changes nothing.
     */
    private String createNotificationChannel() {
        // The app name string serves as the channel id on every version. From API 26 the channel
        // is also registered, and the returned id matches the builder's.
        String channelId = getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= 26) { //Oreo
            NotificationChannel channel = new  NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            channel.setShowBadge(true);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    public static synchronized String headphoneLabel(Context ctx) {
        // Joins three parts with spaces. For example, name "Flat", eq_for "for" and model "X1"
        // give "Flat for X1".
        return ((HeadphonesEqualizer)ctx.getApplicationContext()).getEqualization().name + " " + ctx
                .getString(R.string.eq_for) + " " +
                ((HeadphonesEqualizer)ctx.getApplicationContext()).getEqualization().headphone.model;
    }



    /**
     * Listens to music-player broadcasts. It is registered only when no remote-control connection
     * existed at registration time, and it ignores everything once connected is set.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver(){
        @Override
        public final void onReceive(Context context, Intent i) {
            if (connected) {
                return;
            }
            try {
                String ac = i.getAction();
                // Actions take the form package plus ".playstatechanged", so matching on the
                // suffix covers every registered player. A missing "playing" extra counts as
                // stopped.
                if (ac.endsWith("playstatechanged")) {
                    boolean playing = i.getBooleanExtra("playing", false);
                    onPlayStateChanged(playing);
                }
                if (ac.endsWith("metachanged")
                        || ac.endsWith("metadatachanged")) {

                    // The argument true suppresses the metachanged rebroadcast, so only the legacy
                    // restart can happen. The song is then rebuilt from the artist and track
                    // extras.
                    notifyMetaChanged(true);

                    GenreEqualizer.emptyTrack = new Song(i.getStringExtra("artist"),
                                    i.getStringExtra("track"));
                }
                // With auto-genre on, every handled broadcast, not only metadata changes, triggers
                // a lookup for the last track that has a title.
                if (GenreEqualizer.enabled && GenreEqualizer.emptyTrack != null
                        && (GenreEqualizer.emptyTrack.title != null)) {
                    GenreEqualizer.lookupGenreOnline(GenreEqualizer.emptyTrack, EqualizationService.this, EqualizationService.this);
                }
            } catch (BadParcelableException e) {
                synchronized (EqualizationService.this) {
                    try {
                        Toast.makeText(EqualizationService.this, getString(R.string.modded_lineageos_failure) + ": " + getString(R.string.device_model), Toast.LENGTH_SHORT).show();
                    } catch (WindowManager.BadTokenException ignored) {

                    }
                }

            }
        }
    };

    private void registerReceivers(CachingObjectProvider prefs) {
        // Registers connectivity, headset plug when pref_onhpplug is on, and the remote-control
        // bind with a fresh session. Player broadcasts are registered only if no connection exists
        // yet.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        if (prefs.get("pref_onhpplug", false, Boolean.class)) {
            HeadsetplugReceiver.getInstance().register(this);
        }

        remoteSession = new RemoteSession(this);

        Intent i = new Intent("com.solleria.headphonetools.BIND_RC_CONTROL_SERVICE");
        i.setPackage(getPackageName());
        bindService(i, serviceConnection,  Context.BIND_AUTO_CREATE);

        // onServiceConnected arrives later on the main thread, so this check sees the state from
        // before the bind just requested. After a later connection, playbackReceiver's own check
        // drops player broadcasts.
        if (!connected) {
            try {
                IntentFilter iF = new IntentFilter();
                String[] packages = MusicGenres.MUSIC_PLAYER_PACKAGES;
                // Uses the first 13 player packages and adds two actions for each, 26 in all. Any
                // failure skips the receiver silently.
                for (int index = 0; index < 13; index++) {
                    String s = packages[index];
                    iF.addAction(s + ".metachanged");
                    iF.addAction(s + ".playstatechanged");
                }
                registerReceiver(playbackReceiver, iF);
            } catch (Exception ignored) {
            }
        }
    }


    public final synchronized void selectEqualization(Equalization eq) {
        // Records the index of the equalization that was current before the switch as its
        // headphone's selection. indexOf gives -1 if it is not in the list. A database update is
        // then queued, and the controller is refreshed before it receives eq.
        currentEqualization().headphone.selectedEqualization = currentEqualization().headphone.equalizations.indexOf(currentEqualization());
        HeadphoneDbManager.getInstance(this);
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_DB));
        EqualizerController.getInstance(this).refresh(false);
        EqualizerController.getInstance(this).setEqualization(eq);
    }



    public final synchronized void notifyMetaChanged(boolean btn) {
        // When false, a metachanged broadcast is sent. In legacy mode, an active, unpaused
        // equalizer is then restarted.
        if (!btn) {
            final Intent intent = new Intent();
            intent.setAction("com.android.music.metachanged");
            sendBroadcast(intent);
        }
        if (((HeadphonesEqualizer)getApplicationContext()).getProvider().get("pref_legacymode", false, Boolean.class) && active &&
                !paused) {
            startIfAllowed();
        }

    }


    /**
     * A callback run by runWithNotification after the builder is rebuilt. It runs again if the
     * first attempt hits a NullPointerException and the controller then reports ready.
     */
    interface NotifyTask {
        void run();
    }

}
