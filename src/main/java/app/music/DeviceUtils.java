/*
 * Groups static device and UI helpers: a readable device name, network and music-playback checks,
 * recreating an activity on the main thread, blocking a thread for a delay, clearing the framework
 * TextLine cache by reflection, and short random ids. The shared state is the lazily created Timer
 * with its volatile waiting flag, used by waitForTimer, and the TextLine field resolved once in
 * the static initializer.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;


import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public final class DeviceUtils {
    public static final int FLAG_NONE;

    private static Timer timer;
    /**
     * Volatile so the spin loop in waitForTimer sees the timer thread clear it.
     */
    private static volatile boolean waiting;
    /**
     * Null when the reflective lookup fails, which turns clearTextLineCache into a no-op.
     */
    private static final Field textLineCache;

    public static final class RandomIdGenerator {
        private static final char[] ALPHABET;

        // Digits 0-9 followed by lowercase letters a-z.
        static {
            int i;
            char[] chars = new char[36];
            for (i = 0; i < 10; i++) {
                chars[i] = (char) (i + 48);
            }
            for (i = 10; i < 36; i++) {
                // Index 10 gives 10+97-10 = 97 ('a') and index 35 gives 122 ('z').
                chars[i] = (char) ((i + 97) - 10);
            }
            ALPHABET = chars;
        }

        private final Random random = new Random();
        private final char[] buffer;

        public RandomIdGenerator() {
            // Length 5, so each id is one of 36^5 = 60,466,176 strings.
            char[] chars = new char[5];
            buffer = chars;
        }

        public final String nextId() {
            int i = 0;
            while (i < buffer.length) {
                buffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
                i++;
            }
            // The buffer is reused, but new String copies it, so ids already returned do not
            // change.
            return new String(buffer);
        }
    }

    static {
        Field declaredField = null;
        FLAG_NONE = 0;
        try {
            declaredField = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            declaredField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textLineCache = declaredField;
    }

    static void resetWaiting() {
        waiting = false;
    }

    /**
     * Null or empty input gives ""; otherwise only the first character is upper-cased, e.g. "acme"
     * becomes "Acme".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char firstChar = s.charAt(0);
        return Character.isUpperCase(firstChar) ? s : Character.toUpperCase(firstChar) + s.substring(1);
    }

    // Empties the framework's static TextLine cache through reflection.
    public static void clearTextLineCache() {
        Object cacheValue = null;
        if (textLineCache == null) {
            return;
        }
        try {
            // A static field is read with a null receiver; on any failure cacheValue stays null
            // and nothing is cleared.
            cacheValue = textLineCache.get(null);
        } catch (Exception exception) {}
        if (cacheValue != null) {
            int i = 0;
            int length = Array.getLength(cacheValue);
            while (i < length) {
                Array.set(cacheValue, i, null);
                i++;
            }
        }
    }

    public static double finiteOrZero(double value) {
        return Double.isInfinite(value) || Double.isNaN(value) ? 0.0 : value;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix check avoids repeating the maker: manufacturer "acme" with
        // model "acme X1" gives "Acme X1", and "acme" with "X1" gives the same.
        return model.startsWith(manufacturer) ? capitalize(model) : capitalize(manufacturer) + " " + model;
    }

    public static boolean isMusicActive2(HeadphonesEqualizer equalizer) {
        return ((AudioManager) equalizer.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (NullPointerException e) {
            // A null system service ends up here and returns false, the same result as having no
            // active network.
            return false;
        }
    }

    public static void recreateLater(Activity activity) {
        // Posting to the main looper with a 1 ms delay lets any thread call this, while the
        // recreate itself runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new RecreateActivityTask(activity), 1);
    }

    // Blocks the calling thread until the timer task fires after the given delay.
    public static void waitForTimer(long delay) {
        if (timer == null) {
            timer = new Timer();
        }
        // Set before scheduling so the task cannot clear it before the loop starts.
        waiting = true;
        TimerTask task = new TimerTask() {
            @Override
            public final void run() {
                DeviceUtils.resetWaiting();
                cancel();
            }
        };
        timer.schedule(task, delay);
        // Busy-waits without sleeping until the timer thread resets the flag.
        while (DeviceUtils.waiting) {}
        timer.purge();
    }
}
