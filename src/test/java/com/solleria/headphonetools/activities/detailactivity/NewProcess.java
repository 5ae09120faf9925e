package com.solleria.headphonetools.activities.detailactivity;

import android.app.Activity;
import android.content.Intent;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * For the detail, burn-in, widget and receiver tests: Harness.freshProcess plus the process-wide
 * state of these areas (the headset receiver singleton with its registered flag, the recording
 * flag, the bound audio session); and the start of a second screen within the same process, which
 * keeps the state the first screen built.
 */
public final class NewProcess {
    private NewProcess() {
    }

    public static void start() {
        Harness.freshProcess();
        try {
            set(HeadsetplugReceiver.class, "instance", null);
            set(HeadphonesEqualizer.class, "audioSession", 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SpectrumRecorder.recording = false;
        Harness.crashes.clear();
    }

    /** Like Harness.start, for a screen opened from another one: the process stays as it is. */
    public static <T extends Activity> ActivityController<T> startNext(Class<T> cls, Intent intent) {
        Harness.catchCrashes();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        Harness.settle(20);
        return controller;
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
