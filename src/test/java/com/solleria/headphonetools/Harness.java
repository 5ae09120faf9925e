package com.solleria.headphonetools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.equalizer.screen.BackupDialogs;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.zipoapps.premiumhelper.PremiumHelper;
import headphones.db.HeadphoneDbManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an activity as Android would (the Application is already created from the manifest by
 * Robolectric), lets its main-thread and background work run, and describes the screen.
 */
public final class Harness {
    /** Uncaught exceptions of any thread; the app's own handler would end the JVM. */
    public static final List<Throwable> crashes = new ArrayList<>();

    private Harness() {
    }

    public static void catchCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            synchronized (crashes) {
                crashes.add(e);
            }
            e.printStackTrace();
        });
    }

    /**
     * Robolectric keeps static fields from one test to the next; this clears the app's process-wide
     * state as a new process would have it, then does what the Application's onCreate does with it.
     */
    public static void freshProcess() {
        try {
            HeadphoneDbManager.busy = false;
            ((List<?>) field(HeadphoneDbManager.class, "queue").get(null)).clear();
            ((List<?>) field(HeadphoneDbManager.class, "listeners").get(null)).clear();
            field(HeadphoneDbManager.class, "instance").set(null, null);
            HeadphonesEqualizer.headphones.clear();
            HeadphonesEqualizer.activityListener = null;
            HeadphonesEqualizer.databaseHandler = HeadphoneDbManager.getInstance(RuntimeEnvironment.getApplication());
            for (String name : new String[]{"defaultHeadphone", "bassBoost", "equalizer", "virtualizer", "loudness", "visualizer"}) {
                field(HeadphonesEqualizer.class, name).set(null, null);
            }
            field(EqualizerController.class, "instance").set(null, null);
            for (String name : new String[]{"initialized", "bassBoostVerified", "loudnessVerified", "virtualizerVerified",
                    "extraEffectsVerified", "taskBusy", "equalizerEnableInProgress", "bassEnableInProgress",
                    "bassDisableInProgress", "loudnessEnableInProgress", "loudnessDisableInProgress",
                    "virtualizerEnableInProgress", "virtualizerDisableInProgress"}) {
                field(AudioEffectsController.class, name).set(null, false);
            }
            field(BackupDialogs.class, "progressDialog").set(null, null);
            field(com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver.class, "instance").set(null, null);
            field(HeadphonesEqualizer.class, "audioSession").set(null, 0);
            com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder.recording = false;
            EqualizationService.active = false;
            EqualizationService.paused = false;
            PremiumHelper.setPremiumForTests(false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static java.lang.reflect.Field field(Class<?> owner, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The "service action" codes of the service starts recorded since the last call. */
    public static List<Integer> serviceActions() {
        List<Integer> actions = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            actions.add(intent.getIntExtra("service action", -1));
        }
        return actions;
    }

    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        freshProcess();
        catchCrashes();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        settle(20);
        return controller;
    }

    /** Opens the main screen's drawer and taps the item with this title, as a user does. */
    public static void drawerItem(Activity activity, String title) {
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(androidx.core.view.GravityCompat.START);
        settle(1);
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.nav_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        settle(1);
    }

    /**
     * Turns a knob by touch: down at the first angle, a move to each further angle, then up.
     * Angles in degrees as the knobs measure them (90 = down, 270 = up, 135..405 the arc).
     */
    public static void turn(android.view.View knob, double... degrees) {
        float cx = knob.getWidth() / 2f;
        float cy = knob.getHeight() / 2f;
        float r = Math.min(knob.getWidth(), knob.getHeight()) * 0.3f;
        for (int i = 0; i < degrees.length; i++) {
            double a = Math.toRadians(degrees[i]);
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            knob.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i, action,
                    (float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)), 0));
        }
        knob.dispatchTouchEvent(android.view.MotionEvent.obtain(0, degrees.length,
                android.view.MotionEvent.ACTION_UP, cx, cy, 0));
    }

    /** Switches an off knob on by a short turn inside its arc from the top (270°), then turns it on to the angle. */
    public static void turnOn(android.view.View knob, double degrees) {
        turn(knob, 270, 271, 272, 273, 274, 275, 276, 277, 278, 279, 280, degrees);
    }

    /** Lets the headphone database finish its queued tasks, so that none runs on into the next test. */
    public static void drainDatabase() {
        for (int i = 0; i < 100 && HeadphoneDbManager.busy; i++) settle(1);
    }

    /** Runs the main looper and lets background threads work for the given simulated seconds. */
    public static void settle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("Activity ").append(activity.getClass().getName()).append('\n');
        View decor = activity.getWindow().getDecorView();
        dump(decor, 0, out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                out.append("Dialog ").append(dialog.getClass().getName()).append('\n');
                dump(dialog.getWindow().getDecorView(), 1, out);
            }
        }
        return out.toString();
    }

    /** The view's id as its resource name, or "" when it has none. */
    public static String idName(View view) {
        try {
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (!idName(view).isEmpty()) out.append(" #").append(idName(view));
        out.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null && view.getContentDescription().length() > 0) {
            out.append(" <").append(view.getContentDescription()).append('>');
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.append(" items=").append(((AdapterView<?>) view).getAdapter().getCount())
                    .append(" selected=").append(((AdapterView<?>) view).getSelectedItemPosition());
        }
        out.append('\n');
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }

    public static void writePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
