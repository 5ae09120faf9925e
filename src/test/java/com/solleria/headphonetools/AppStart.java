package com.solleria.headphonetools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solleria.headphonetools.utils.audio.equalizer.EngineHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;

/**
 * The start command (see README): starts the launcher activity, or the activity named by
 * -Dstart.activity with extras from -Dstart.extras (key=value,key=value; whole numbers become
 * ints, true/false booleans), taps in turn the views named by -Dstart.click (comma-separated id
 * names, texts or content descriptions, a list's row by its item click, as a user taps them; an
 * activity that a tap starts is followed, and the equalizer service's starts run; a shown
 * notification's button by its title; name@degrees turns a knob on and to that angle), prints the
 * screen, the notifications shown and the audio effects with their strengths, and writes its PNG
 * to -Dstart.png (default out/screen.png).
 * With -Dstart.data=DIR the app's stored files (its files folder, where the headphones are kept)
 * are read from DIR before the start and written back after, so that one start goes on from what
 * the one before stored. The account server stand-in starts with the items of
 * stubs/hptserver/items.json. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp-mdpi")
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        hptserver.AccountServer.start(0);
        try (FileReader items = new FileReader("stubs/hptserver/items.json")) {
            for (JsonElement e : JsonParser.parseReader(items).getAsJsonArray()) {
                JsonObject i = e.getAsJsonObject();
                hptserver.AccountServer.addItem(i.get("type").getAsString(), i.get("name").getAsString(),
                        i.get("model").getAsString(), i.get("username").getAsString(), i.get("headphone").toString());
            }
        }
        String name = System.getProperty("start.activity", "");
        Intent intent = Harness.launcherIntent();
        Class<? extends Activity> cls;
        if (name.isEmpty()) {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } else {
            cls = (Class<? extends Activity>) Class.forName(name);
            intent = new Intent().setClassName("com.solleria.headphonetools", name);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')).trim();
            String value = pair.substring(pair.indexOf('=') + 1).trim();
            if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        File storage = RuntimeEnvironment.getApplication().getFilesDir();
        String kept = System.getProperty("start.data", "");
        if (!kept.isEmpty() && new File(kept).isDirectory()) copy(new File(kept), storage);
        Activity activity = Harness.start(cls, intent).get();
        for (String tap : System.getProperty("start.click", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            String target = tap.contains("@") ? tap.substring(0, tap.indexOf('@')).trim() : tap.trim();
            if (tapNotificationAction(activity, target)) {
                EngineHost.deliver(2);
                continue;
            }
            View view = null;
            // the windows shown, topmost first: popups and dialogs before the activity's
            java.util.List<View> windows = new java.util.ArrayList<>(android.view.WindowManagerGlobal.getInstance().getWindowViews());
            java.util.Collections.reverse(windows);
            for (View window : windows) {
                if (view == null) view = find(window, target);
            }
            if (view == null) throw new AssertionError("nothing to tap named " + tap);
            if (tap.contains("@")) {
                Harness.turnOn(view, Double.parseDouble(tap.substring(tap.indexOf('@') + 1)));
                EngineHost.deliver(2);
                continue;
            }
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
            EngineHost.deliver(2);
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                Harness.settle(5);
            }
        }
        System.out.println(Harness.describe(activity));
        android.app.NotificationManager notifications = activity.getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + "\" \"" + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"");
        }
        for (android.media.audiofx.AudioEffect e : org.robolectric.shadows.ShadowAudioEffect.getAudioEffects()) {
            String level = e instanceof android.media.audiofx.BassBoost ? " strength " + ((android.media.audiofx.BassBoost) e).getRoundedStrength()
                    : e instanceof android.media.audiofx.Virtualizer ? " strength " + ((android.media.audiofx.Virtualizer) e).getRoundedStrength()
                    : e instanceof android.media.audiofx.LoudnessEnhancer ? " gain " + ((android.media.audiofx.LoudnessEnhancer) e).getTargetGain() : "";
            System.out.println("Effect " + e.getDescriptor().name + " session " + org.robolectric.shadow.api.Shadow.<org.robolectric.shadows.ShadowAudioEffect>extract(e).getAudioSession()
                    + (e.getEnabled() ? " on" : " off") + level);
        }
        File png = new File(System.getProperty("start.png", "out/screen.png"));
        Harness.writePng(activity, png);
        System.out.println("PNG written: " + png.getAbsolutePath());
        hptserver.AccountServer.stop();
        if (!kept.isEmpty()) {
            Harness.drainDatabase();
            deleteTree(new File(kept));
            copy(storage, new File(kept));
        }
        if (!Harness.crashes.isEmpty()) {
            throw new AssertionError("uncaught exception while running", Harness.crashes.get(0));
        }
    }

    /** Sends the action of a shown notification whose title is the name, as a tap on its button does. */
    private static boolean tapNotificationAction(Activity activity, String name) throws Exception {
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            for (android.app.Notification.Action action : n.actions == null ? new android.app.Notification.Action[0] : n.actions) {
                if (name.contentEquals(action.title)) {
                    action.actionIntent.send();
                    return true;
                }
            }
        }
        return false;
    }

    /** The first view, not gone, whose id name, text or content description is the name. */
    private static View find(View view, String name) {
        if (view.getVisibility() == View.GONE) return null;
        if (name.equals(Harness.idName(view)) || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))
                || name.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void copy(File from, File to) throws java.io.IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) copy(child, new File(to, child.getName()));
        } else {
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
