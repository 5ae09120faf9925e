package com.solleria.headphonetools;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;

/**
 * The start command (see README): starts the launcher activity, or the activity named by
 * -Dstart.activity with extras from -Dstart.extras (key=value,key=value; whole numbers become
 * ints, true/false booleans), prints the screen and writes its PNG to -Dstart.png
 * (default out/screen.png). The account server stand-in starts with the items of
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
        Activity activity = Harness.start(cls, intent).get();
        System.out.println(Harness.describe(activity));
        File png = new File(System.getProperty("start.png", "out/screen.png"));
        Harness.writePng(activity, png);
        System.out.println("PNG written: " + png.getAbsolutePath());
        hptserver.AccountServer.stop();
        if (!Harness.crashes.isEmpty()) {
            throw new AssertionError("uncaught exception while running", Harness.crashes.get(0));
        }
    }
}
