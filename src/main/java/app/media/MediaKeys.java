/*
 * Simulates hardware media buttons by sending a key-down then key-up pair through the system
 * AudioManager, which routes them to whichever app handles media keys. Each method fetches the
 * service from the application context, so any context works. playPause also schedules one delayed
 * broadcast reporting whether music is playing.
 */
package app.media;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public final class MediaKeys {

    public static void skipToNext(Context context) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
    }

    public static void skipToPrevious(Context context) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
    }

    /**
     * Takes a ContextWrapper instead of a Context but otherwise matches the other key methods.
     */
    public static void stopMedia(ContextWrapper context) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP));
    }

    public static void playPause(final Context context) {
        final AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        audio.dispatchMediaKeyEvent(down);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        audio.dispatchMediaKeyEvent(up);
        final Timer timer = new Timer();
        final Context appContext = context.getApplicationContext();
        // Runs once 500 ms after the key pair, so isMusicActive reflects the state after the
        // player has had that long to react; the extra carries that result.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent i = new Intent("com.android.music.playstatechanged");
                i.putExtra("playing", audio.isMusicActive());
                appContext.getApplicationContext().sendBroadcast(i);
                // Cancelling ends the Timer's background thread, which would otherwise stay alive
                // after this single task.
                timer.cancel();
            }
        }, 500);
    }
}
