package com.solleria.headphonetools.activities.detailactivity;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.lang.reflect.Field;
import java.util.List;

import headphones.db.HeadphoneDbManager;

/**
 * One JVM runs every test, while on a device each start is a new process: the static state a
 * previous test left (singletons holding its Application, loaded headphones, a running recorder)
 * is cleared as a new process would have it. Used by the detail, burn-in, widget and receiver
 * tests.
 */
public final class NewProcess {
    private NewProcess() {
    }

    public static void start() {
        try {
            set(HeadphoneDbManager.class, "instance", null);
            HeadphoneDbManager.busy = false;
            ((List<?>) get(HeadphoneDbManager.class, "queue")).clear();
            ((List<?>) get(HeadphoneDbManager.class, "listeners")).clear();
            HeadphonesEqualizer.headphones.clear();
            HeadphonesEqualizer.activityListener = null;
            HeadphonesEqualizer.databaseHandler = null;
            HeadphonesEqualizer.initialized = false;
            for (String name : new String[]{"defaultHeadphone", "bassBoost", "equalizer", "virtualizer", "loudness", "visualizer"}) {
                set(HeadphonesEqualizer.class, name, null);
            }
            set(HeadphonesEqualizer.class, "audioSession", 0);
            set(EqualizerController.class, "instance", null);
            set(com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver.class, "instance", null);
            for (String name : new String[]{"initialized", "bassBoostVerified", "loudnessVerified", "virtualizerVerified",
                    "extraEffectsVerified", "taskBusy", "equalizerEnableInProgress", "bassEnableInProgress",
                    "bassDisableInProgress", "loudnessEnableInProgress", "loudnessDisableInProgress",
                    "virtualizerEnableInProgress", "virtualizerDisableInProgress"}) {
                set(AudioEffectsController.class, name, false);
            }
            EqualizationService.active = false;
            EqualizationService.paused = false;
            SpectrumRecorder.recording = false;
            PremiumHelper.setPremiumForTests(false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
