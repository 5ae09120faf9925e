/*
 * Keeps one ServiceController for EqualizationService across calls. reset clears it along with the
 * rest of the static engine state. deliver creates the controller on first use, or after the
 * service stopped itself, and feeds it every recorded start. bindRemoteControl registers a
 * RemoteControlService binder for the bind intent. Tests call reset before launching a screen,
 * then deliver after each action that starts the service.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.utils.autogenre.RemoteControlService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import app.music.genre.GenreEqualizer;
import headphones.db.HeadphoneDbManager;
import app.music.genre.Song;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host for EqualizationService: Robolectric records started services without running them;
 * this runs each recorded start on one service instance, as Android would. Also clears the static
 * state a previous test in the same JVM left behind.
 */
public final class EngineHost {
    /**
     * The live controller shared by deliver and the tests; it is null until the first delivered
     * start and after reset.
     */
    public static ServiceController<EqualizationService> service;

    private EngineHost() {
    }

    public static void reset() throws Exception {
        // The controller's singleton field is private, so it is set to null through reflection.
        Field instance = EqualizerController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EqualizationService.active = false;
        EqualizationService.paused = false;
        EqualizationService.foregroundRequested = false;
        EqualizationService.timerScheduled = false;
        EqualizationService.audioEffects = null;
        // Each effect the application holds is released, and the session field below is zeroed, so
        // the next start works on session 0.
        HeadphonesEqualizer.releaseEqualizer();
        HeadphonesEqualizer.releaseBassBoost();
        HeadphonesEqualizer.releaseVirtualizer();
        HeadphonesEqualizer.releaseLoudness();
        HeadphonesEqualizer.releaseVisualizer();
        Field session = HeadphonesEqualizer.class.getDeclaredField("audioSession");
        session.setAccessible(true);
        session.setInt(null, 0);
        GenreEqualizer.enabled = false;
        GenreEqualizer.emptyTrack = new Song("", "");
        AudioEffectsController.currentEqualization = null;
        AudioEffectsController.bassStrength = 0;
        AudioEffectsController.virtualizerStrength = 0;
        AudioEffectsController.loudnessGain = 0;
        // A database task cut off by the end of the previous test leaves the queue busy.
        HeadphoneDbManager.busy = false;
        Field queue = HeadphoneDbManager.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((java.util.List<?>) queue.get(null)).clear();
        service = null;
    }

    /** Runs the recorded starts of EqualizationService, then lets the work settle. */
    public static void deliver(int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        // Runs at most ten rounds, because handling a start can record new ones. Each round drains
        // the queue and settles, and the loop stops at the first round after round 0 that found
        // nothing.
        for (int round = 0; round < 10; round++) {
            boolean any = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                ComponentName component = intent.getComponent();
                // Starts aimed at other services are taken off the queue and not run.
                if (component == null || !component.getClassName().equals(EqualizationService.class.getName())) {
                    continue;
                }
                any = true;
                // A service that stopped itself is replaced by a newly created one before the
                // start runs, as Android would do for the next start.
                if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                    service = Robolectric.buildService(EqualizationService.class, intent).create();
                }
                // Every start is delivered with start id 1.
                service.withIntent(intent).startCommand(0, 1);
            }
            Harness.settle(1);
            if (!any && round > 0) {
                break;
            }
        }
        // The final settle lets the work triggered by the starts run for the given time.
        Harness.settle(seconds);
    }

    /** Lets EqualizationService bind RemoteControlService as Android would. */
    public static RemoteControlService bindRemoteControl() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteControlService remote = Robolectric.buildService(RemoteControlService.class).create().get();
        // The intent uses the bind action and this package; the shadow then answers a matching
        // bindService with this component and binder.
        Intent bind = new Intent("com.solleria.headphonetools.BIND_RC_CONTROL_SERVICE").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, RemoteControlService.class), remote.onBind(bind));
        return remote;
    }
}
