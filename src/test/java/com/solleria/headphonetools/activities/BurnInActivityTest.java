/*
 * Drives the burn-in screen as a user would, starting each test in a fresh process on the main
 * screen and opening the screen through the intent the main screen fires. The tests check four
 * things: a count-up run adds its measured time to the current headphone and survives a restart; a
 * count-down run credits its full length only once it ends; Back stops the ticker and releases the
 * player; and the volume slider and the music stream follow each other.
 */
package com.solleria.headphonetools.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.NewProcess;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The burn-in screen, opened from the main screen's band-alignment entry. */
@RunWith(RobolectricTestRunner.class)
public class BurnInActivityTest {
    FirstScreenActivity main;

    @Before
    public void setUp() {
        NewProcess.start();
        Context context = RuntimeEnvironment.getApplication();
        for (int raw : new int[]{R.raw.pink, R.raw.white}) {
            // Each noise resource gets media info, a 5000 ms clip prepared with no delay, under
            // its android.resource URI, so the shadow media player can prepare and play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        main = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
    }

    BurnInActivity openFromMainScreen() {
        main.findViewById(R.id.bandalignment_title).performClick();
        // The click only records the start intent; the test checks that it targets BurnInActivity,
        // then launches the activity itself with it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BurnInActivity.class.getName(), intent.getComponent().getClassName());
        return NewProcess.startNext(BurnInActivity.class, intent).get();
    }

    static Headphone current() {
        // The headphone credited with burn-in time is the one the application currently holds.
        return ((HeadphonesEqualizer) RuntimeEnvironment.getApplication()).getHeadphone();
    }

    @Test
    public void countUpRunAddsItsTimeToTheHeadphoneAndStoresIt() {
        BurnInActivity activity = openFromMainScreen();
        double before = current().burnInTime;
        // With no minutes typed, the reset button starts a count-up run: the noise plays and the
        // noise choice is locked.
        activity.findViewById(R.id.buttonReset).performClick();
        assertTrue(activity.player.isPlaying());
        assertFalse(((RadioButton) activity.findViewById(R.id.pinkNoiseButton)).isEnabled());
        // the count-up ticker reposts itself at once, so the clock is moved and one pass is run
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 90_000);
        TextView timer = activity.findViewById(R.id.timerText);
        // At most 1000 tasks run, stopping as soon as the timer leaves its zero reading, so a
        // ticker that never updates fails the next assertion instead of looping forever.
        for (int i = 0; i < 1000 && timer.getText().toString().equals("00:00:000"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(timer.getText().toString().startsWith("01:30:"));
        // The timer reads minutes:seconds:milliseconds, so "01:30:042" gives 90000 + 42 = 90042 ms
        // of run.
        double run = 90_000 + Integer.parseInt(timer.getText().toString().substring(6));

        activity.findViewById(R.id.buttonStartStop).performClick();
        // Stopping credits the run to the headphone in milliseconds, within 1 ms, and the info
        // line shows those 90 s as 1.5 min.
        assertEquals(before + run, current().burnInTime, 1);
        assertTrue(((TextView) activity.findViewById(R.id.tvHeadphoneInfo)).getText().toString().endsWith(" 1.5 min"));
        assertFalse(activity.player.isPlaying());
        // Lets the database write finish before the process is replaced.
        Harness.settle(3);

        // read back from the database as a new start would
        NewProcess.start();
        // A new process clears the statics, so the time checked below can only come from the
        // stored headphone.
        FirstScreenActivity again = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        assertEquals(before + run, ((HeadphonesEqualizer) again.getApplication()).getHeadphone().burnInTime, 1);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void backDuringACountUpRunStopsTheTicker() {
        BurnInActivity activity = openFromMainScreen();
        activity.findViewById(R.id.buttonReset).performClick();
        // A pending message with what 0 on tickHandler means the ticker is scheduled.
        assertTrue(activity.tickHandler.hasMessages(0));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse("the ticker still runs after Back", activity.tickHandler.hasMessages(0));
        assertNull(activity.player);
    }

    @Test
    public void countDownFromTypedMinutesCreditsTheWholeRunWhenItEnds() {
        BurnInActivity activity = openFromMainScreen();
        double before = current().burnInTime;
        ((EditText) activity.findViewById(R.id.editText)).setText("1");
        // With 1 typed in the minutes field, the run counts down from one minute.
        activity.findViewById(R.id.buttonReset).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(((TextView) activity.findViewById(R.id.timerText)).getText().toString().startsWith("00:"));
        // Halfway through, the timer shows under a minute and nothing is credited yet.
        assertEquals(before, current().burnInTime, 0);
        // 32 more seconds pass the end of the run; exactly 60000 ms is credited, the full typed
        // length, with no tolerance.
        Harness.settle(32);
        assertEquals(before + 60_000, current().burnInTime, 0);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void volumeSliderSetsMusicVolumeAndFollowsOutsideChangesAndBackStopsTheNoise() {
        BurnInActivity activity = openFromMainScreen();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar slider = activity.findViewById(R.id.sbVolume);
        // The slider's range is the music stream's own volume range.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
        slider.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // A volume change made elsewhere reaches the screen through the volume-changed broadcast,
        // and the slider moves to match.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        Harness.settle(1);
        assertEquals(2, slider.getProgress());

        ((EditText) activity.findViewById(R.id.editText)).setText("5");
        activity.findViewById(R.id.buttonReset).performClick();
        assertTrue(activity.player.isPlaying());
        // Back during a running count-down finishes the screen and drops the player.
        activity.onBackPressed();
        Harness.settle(1);
        assertTrue(activity.isFinishing());
        assertNull(activity.player);
        assertTrue(Harness.crashes.isEmpty());
    }
}
