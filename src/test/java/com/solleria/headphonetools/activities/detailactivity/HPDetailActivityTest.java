/*
 * Tests the headphone detail wizard under Robolectric, with the microphone served by a
 * ShadowAudioRecord source and playback caught by a ShadowAudioTrack listener. setUp starts a new
 * process state, resets the static fields the source reads (wizard, silentRoom, toneHz, tonePhase)
 * and grants the recording permission. open() publishes the wizard, so the source can check its
 * data controller's state and pick between noise, tone and hiss. Helpers chain the wizard's steps:
 * record arms and runs a measurement, peak finds the loudest band, and storedHeadphone saves a
 * headphone through the database queue and selects it on the main screen. tearDown removes the
 * audio hooks and destroys a wizard that is still alive.
 */
package com.solleria.headphonetools.activities.detailactivity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.HPProfile;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.items.Measurement;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.SineTestButton;
import com.solleria.headphonetools.utils.views.TestButtonsParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import headphones.db.HeadphoneDbManager;
import model.DetailStage;
import requests.BackupRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headphone detail wizard, opened from the main screen's buttons. The microphone hears what
 * the test feeds it: while the wizard plays its test noise, that noise through a "headphone" with
 * strong bass (a one-pole low-pass), or a recorded tone over white noise when toneHz is set;
 * otherwise a faint hiss.
 */
@RunWith(RobolectricTestRunner.class)
public class HPDetailActivityTest {
    /**
     * The audio source reads these from the recorder's calls, outside the test's own steps, so
     * they are volatile.
     */
    static volatile HPDetailActivity wizard;
    static ActivityController<HPDetailActivity> wizardController;
    static volatile boolean silentRoom;
    static volatile double toneHz, tonePhase;
    /**
     * Keeps at most 20 written buffers; both the track listener and the test read or change the
     * list, so every access holds its lock.
     */
    final List<byte[]> played = new ArrayList<>();
    final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> {
        synchronized (played) {
            if (played.size() < 20) played.add(data);
        }
    };

    @Before
    public void setUp() {
        NewProcess.start();
        wizard = null;
        silentRoom = false;
        toneHz = tonePhase = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // A fixed seed makes the noise the same in every run.
            final Random random = new Random(7);
            double low;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                HPDetailActivity activity = wizard;
                // Noise is fed only while the room isn't silent, a wizard is open, and its data
                // controller exists in state 2; in every other case the source feeds hiss.
                boolean noise = !silentRoom && activity != null && activity.dataController != null
                        && activity.dataController.state == 2;
                for (int i = 0; i < size; i++) {
                    double white = random.nextDouble() * 2 - 1;
                    // A one-pole low-pass: each sample moves 5% toward new white noise, so slow
                    // (bass) changes pass and fast ones are damped.
                    low = 0.95 * low + 0.05 * white;
                    // each read starts the tone's recording over, in its phase
                    double tone = 8000 * Math.cos(2 * Math.PI * toneHz * i / 44100 + tonePhase) + white * 2000;
                    // The low-pass output is scaled by 60000 and clamped to ±32000, so a value of
                    // 0.5 gives 30000. The hiss is at most ±30, and 0 in a silent room.
                    buffer[offset + i] = (short) (noise ? (toneHz > 0 ? tone : Math.max(-32000, Math.min(32000, low * 60000))) : white * (silentRoom ? 0 : 30));
                }
                try {
                    // Sleeps as long as the samples would take at 44100 Hz, for example 4410
                    // samples take 100 ms, and at least 1 ms, so reads are paced like a real
                    // microphone.
                    Thread.sleep(Math.max(1, size * 1000L / 44100));
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener(player);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(player);
        ShadowAudioRecord.clearSource();
        // what leaving the screen does: stops a test tone and the recorder
        if (wizard != null && !wizard.isDestroyed()) wizardController.pause().stop().destroy();
        wizardController = null;
    }

    static void waitFor(BooleanSupplier condition, int seconds) {
        // Tries up to seconds × 2 single settles, stopping once the condition holds, then fails
        // with a message if it still doesn't.
        for (int i = 0; i < seconds * 2 && !condition.getAsBoolean(); i++) Harness.settle(1);
        assertTrue("condition not reached in " + seconds + " s", condition.getAsBoolean());
    }

    static HPDetailActivity open(Intent intent) {
        wizardController = NewProcess.startNext(HPDetailActivity.class, intent);
        wizard = wizardController.get();
        return wizard;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Arms the recorder, measures the test noise, then the silence, until the recorder is done. */
    static void record(HPDetailActivity activity) {
        // The first press creates the data controller, the second plays the test noise until the
        // ready text shows, and the third measures the silence until the state reaches 5.
        activity.findViewById(R.id.hpdetail_button_start).performClick();
        Harness.settle(1);
        assertNotNull(activity.dataController);
        activity.findViewById(R.id.hpdetail_button_start).performClick();
        waitFor(() -> text(activity, R.id.hpdetail_stateTV1).equals(activity.getString(R.string.hpdetail_speaker_ready_info)), 30);
        activity.findViewById(R.id.hpdetail_button_start).performClick();
        waitFor(() -> activity.dataController != null && activity.dataController.state == 5, 30);
        Harness.settle(1);
        assertTrue(activity.findViewById(R.id.action_forward).isShown());
    }

    /** The band of the loudest measurement. */
    static double peak(HPProfile profile) {
        // Strict > keeps the earlier measurement on a tie.
        Measurement loudest = profile.measurements.get(0);
        for (Measurement measurement : profile.measurements) {
            if (measurement.volume > loudest.volume) loudest = measurement;
        }
        return loudest.frequency;
    }

    static void clickPositive() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(1);
    }

    /** A headphone with a stored profile made on another phone, selected on the main screen. */
    static Headphone storedHeadphone(FirstScreenActivity main) {
        Headphone headphone = new Headphone();
        headphone.brand = "Old";
        headphone.model = "Phones";
        headphone.type = "In-ear";
        headphone.connection = "Wireless";
        headphone.impedance = 32;
        headphone.amplifier = "Amp";
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64 × 64 JPEG, whose width the edit test checks on the Infos page.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, jpeg);
        headphone.icon = android.util.Base64.encodeToString(jpeg.toByteArray(), android.util.Base64.DEFAULT);
        headphone.profile = new HPProfile();
        headphone.profile.profileName = "another phone";
        headphone.profile.measurements = new ArrayList<>();
        for (double frequency : new double[]{100, 1000, 10000}) {
            Measurement measurement = new Measurement();
            measurement.frequency = frequency;
            measurement.volume = frequency == 100 ? 6 : 0;
            headphone.profile.measurements.add(measurement);
        }
        // The headphone is added through the database queue, as a real save would be; the wait
        // assumes the main screen already holds one headphone.
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, headphone));
        waitFor(() -> HeadphonesEqualizer.headphones.size() > 1, 20);
        Headphone stored = HeadphonesEqualizer.headphones.get(HeadphonesEqualizer.headphones.size() - 1);
        ((Spinner) main.findViewById(R.id.spinner)).setSelection(HeadphonesEqualizer.headphones.indexOf(stored));
        Harness.settle(3);
        // The spinner selection can queue more database work, so the wait also covers the manager
        // going idle before the selected item is returned.
        waitFor(() -> !HeadphoneDbManager.busy && HeadphonesEqualizer.headphones.size() > 1, 20);
        return (Headphone) ((Spinner) main.findViewById(R.id.spinner)).getSelectedItem();
    }

    @Test
    public void measureNewHeadphoneFromMainScreenSavesItAndMainScreenSelectsIt() {
        FirstScreenActivity main = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        main.findViewById(R.id.measure_headphone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 123 is how the main screen starts a new measurement.
        assertEquals(123, started.requestCode);
        HPDetailActivity activity = open(started.intent);

        // calibration: arm, play the noise and measure it, then measure the silence
        record(activity);
        assertTrue(activity.headphone.tempProfile.measurements.size() > 5);
        for (Measurement measurement : activity.headphone.tempProfile.measurements) {
            // No measured band may lie above 16000 Hz.
            assertTrue(measurement.frequency + " Hz is past the top band", measurement.frequency <= 16000);
        }

        activity.findViewById(R.id.action_forward).performClick();
        Harness.settle(2);
        assertEquals(DetailStage.Equalization, activity.getCurrentStage());
        List<EqBar> bars = activity.headphone.tempProfileEq.barList;
        // The low-passed noise is loud in the bass, so the profile equalization sets the first bar
        // below the last.
        assertTrue("the profile lowers the loud bass", bars.get(0).currentLevel < bars.get(bars.size() - 1).currentLevel);

        activity.findViewById(R.id.action_forward).performClick();
        Harness.settle(1);
        ((EditText) activity.findViewById(R.id.et_brand)).setText("Acme");
        ((EditText) activity.findViewById(R.id.et_model)).setText("X1");
        ((EditText) activity.findViewById(R.id.et_impedance)).setText("32");
        activity.findViewById(R.id.action_forward).performClick();
        Harness.settle(1);
        assertEquals(DetailStage.Review, activity.getCurrentStage());
        assertTrue(text(activity, R.id.txt_scroll).contains("Acme - X1"));
        activity.findViewById(R.id.action_forward).performClick();
        // The last forward press on Review finishes the wizard with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Robolectric does not hand the result back by itself, so the test passes it to the main
        // screen.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        Harness.settle(5);
        Headphone selected = (Headphone) ((Spinner) main.findViewById(R.id.spinner)).getSelectedItem();
        assertEquals("Acme", selected.brand);
        assertEquals("X1", selected.model);
        List<Measurement> measured = selected.profile.measurements;
        assertTrue("bass is measured louder than treble",
                measured.get(0).volume > measured.get(measured.size() - 1).volume + 10);

        // a restart reads it back from the database and keeps it selected
        HeadphonesEqualizer.headphones.clear();
        FirstScreenActivity again = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        Headphone reloaded = (Headphone) ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem();
        assertEquals("X1", reloaded.model);
        assertEquals(measured.size(), reloaded.profile.measurements.size());
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void editHeadphoneFromMainScreenWarnsOfOtherDeviceShowsItsDetailsAndStoresANewMeasurement() {
        FirstScreenActivity main = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        Headphone stored = storedHeadphone(main);
        main.findViewById(R.id.edit_headphone).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The edit button starts the wizard with detail mode 55; the plain wizard opened directly
        // below uses 44.
        assertEquals(55, started.getIntExtra("detail mode", 0));
        HPDetailActivity activity = open(started);

        assertSame(stored, activity.headphone);
        // The stored profile names another phone, so the wizard warns first; confirming shows the
        // finished-equalizer state.
        assertEquals(activity.getString(R.string.this_profile_was_created_on),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        clickPositive();
        assertEquals(activity.getString(R.string.hpdetail_finished_equalizer), text(activity, R.id.hpdetail_stateTV1));

        // reset, then a new measurement: a 4134 Hz tone where the stored peak was at 100 Hz
        activity.findViewById(R.id.hpdetail_button_start).performClick();
        // A 4134 Hz tone should land in the 4000 Hz band, replacing the stored 100 Hz peak.
        toneHz = 4134;
        record(activity);
        activity.findViewById(R.id.action_forward).performClick();
        Harness.settle(2);
        activity.findViewById(R.id.action_forward).performClick();
        Harness.settle(1);
        // the Infos page shows what is stored; only the impedance changes
        assertEquals("Old", text(activity, R.id.et_brand));
        assertEquals("Phones", text(activity, R.id.et_model));
        // The impedance is a double, so 32 shows as "32.0", and 80 below as "80.0".
        assertEquals("32.0", text(activity, R.id.et_impedance));
        assertEquals("Amp", text(activity, R.id.et_amp));
        assertEquals("In-ear", ((Spinner) activity.findViewById(R.id.spinner_DeviceType)).getSelectedItem());
        assertEquals("Wireless", ((Spinner) activity.findViewById(R.id.spinner_DeviceOuput)).getSelectedItem());
        assertEquals(64, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.detail_device_icon)).getDrawable()).getBitmap().getWidth());
        ((EditText) activity.findViewById(R.id.et_impedance)).setText("80");
        activity.findViewById(R.id.action_forward).performClick();
        activity.findViewById(R.id.action_forward).performClick();
        assertTrue(activity.isFinishing());
        Harness.settle(5);
        // Editing an existing headphone leaves "has add hp" false and the list at two entries,
        // updating the stored headphone in place.
        assertFalse((Boolean) ((HeadphonesEqualizer) activity.getApplication()).getProvider().get("has add hp", false, Boolean.class));
        assertEquals(2, HeadphonesEqualizer.headphones.size());
        Headphone saved = HeadphonesEqualizer.headphones.get(1);
        assertEquals("Old - Phones In-ear Wireless 80.0 Amp", saved.brand + " - " + saved.model + " " + saved.type + " " + saved.connection + " " + saved.impedance + " " + saved.amplifier);
        assertEquals(4000, peak(saved.profile), 0);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void skipCalibrationEmptyFieldsGetDefaultsAndLeavingHandsBackSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is set to its maximum, and legacy mode switched on, so the test can see the
        // wizard change both and leaving restore them.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        ((HeadphonesEqualizer) app).getProvider().put(true, "pref_legacymode");
        HPDetailActivity activity = open(new Intent(app, HPDetailActivity.class).putExtra("detail mode", 44));
        // Opening the wizard cuts the music volume to a third, rounded down by integer division
        // (for example 15 becomes 5), and turns legacy mode off.
        assertEquals(max / 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse((Boolean) ((HeadphonesEqualizer) app).getProvider().get("pref_legacymode", true, Boolean.class));

        activity.findViewById(R.id.action_skip).performClick();
        Harness.settle(2);
        assertEquals(DetailStage.Equalization, activity.getCurrentStage());
        // Skipping calibration gives a flat equalization with every bar at 50.
        for (EqBar bar : activity.headphone.tempProfileEq.barList) assertEquals(50, bar.currentLevel, 0.001);

        activity.findViewById(R.id.action_forward).performClick();
        ((EditText) activity.findViewById(R.id.et_brand)).setText("Acme");
        // the picture: picked, cut to its centre square, stored as Base64 JPEG
        activity.findViewById(R.id.detail_device_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 203 picks a picture; the 300 × 200 PNG is cut to its centre square and
        // shown at 256 × 256.
        assertEquals(203, pick.requestCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.detail_device_icon)).getDrawable()).getBitmap();
        assertEquals(256, shown.getWidth());
        assertEquals(256, shown.getHeight());
        activity.findViewById(R.id.action_forward).performClick();
        Harness.settle(1);
        assertNotNull(activity.headphone.icon);
        assertEquals("Acme", activity.headphone.brand);
        // An empty model is filled with the headphones_number string and the current list size in
        // brackets.
        assertEquals(activity.getString(R.string.headphones_number) + " (" + HeadphonesEqualizer.headphones.size() + ")",
                activity.headphone.model);
        assertEquals(DetailStage.Review, activity.getCurrentStage());

        // Back on Review asks for confirmation first; confirming finishes the wizard and restores
        // the volume and legacy mode.
        activity.onBackPressed();
        Harness.settle(1);
        assertFalse(activity.isFinishing());
        clickPositive();
        assertTrue(activity.isFinishing());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue((Boolean) ((HeadphonesEqualizer) app).getProvider().get("pref_legacymode", false, Boolean.class));
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void toneMeasuresInItsBandWhateverItsPhaseAndAMeasurementAgainReplacesTheFirst() {
        FirstScreenActivity main = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        main.findViewById(R.id.measure_headphone).performClick();
        HPDetailActivity activity = open(shadowOf(main).getNextStartedActivityForResult().intent);
        toneHz = 1034;
        record(activity);
        HPProfile cosine = activity.headphone.tempProfile;
        // A 1034 Hz tone lands in the 1000 Hz band.
        assertEquals(1000, peak(cosine), 0);

        // the stop button, now "Reset profile", starts over; the same tone as a sine
        activity.findViewById(R.id.hpdetail_button_stop).performClick();
        assertEquals(activity.getString(R.string.hpdetail_reset_profile_btn), text(activity, R.id.hpdetail_button_stop));
        // A phase of −π/2 turns the cosine into a sine of the same frequency; the band must not
        // change, and the new measurement must be a new profile object.
        tonePhase = -Math.PI / 2;
        record(activity);
        assertNotSame(cosine, activity.headphone.tempProfile);
        assertEquals(1000, peak(activity.headphone.tempProfile), 0);
    }

    @Test
    public void sineTestButtonPlaysItsToneOnTheEqualizedSessionAndStopsOnLeavingThePage() {
        Application app = RuntimeEnvironment.getApplication();
        HPDetailActivity activity = open(new Intent(app, HPDetailActivity.class).putExtra("detail mode", 44));
        activity.findViewById(R.id.action_skip).performClick();
        Harness.settle(2);
        TestButtonsParent buttons = activity.findViewById(R.id.hpdetail_test_buttons);
        SineTestButton first = (SineTestButton) buttons.getChildAt(0);
        first.performClick();
        waitFor(() -> {
            synchronized (played) {
                return !played.isEmpty();
            }
        }, 10);
        assertTrue(buttons.isAnyPlaying());
        byte[] pcm;
        synchronized (played) {
            pcm = played.get(0);
        }
        int crossings = 0;
        // Samples are little-endian 16-bit: the low byte is masked to unsigned, and the high byte
        // is shifted with its sign.
        for (int i = 2; i + 1 < pcm.length; i += 2) {
            short previous = (short) ((pcm[i - 2] & 0xff) | (pcm[i - 1] << 8));
            short sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            if ((previous < 0) != (sample < 0)) crossings++;
        }
        // Bytes ÷ 2 gives samples, ÷ 44100 gives seconds. A sine crosses zero twice per cycle, so,
        // for example, 12 crossings in 0.1 s give 60 Hz; a 10% margin is allowed.
        double seconds = pcm.length / 2 / 44100.0;
        double expected = com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController.centerFrequencies[0];
        assertEquals("the first button plays the first band's tone", expected, crossings / 2 / seconds, expected * 0.1);

        activity.findViewById(R.id.action_back).performClick();
        Harness.settle(1);
        assertFalse(buttons.isAnyPlaying());
        // After stopping, the test expects the app's audio session to equal the buttons' count
        // field.
        assertEquals(buttons.count, HeadphonesEqualizer.getAudioSession());
    }

    @Test
    public void silentMicrophoneShowsNoSignal() {
        // With a silent room the source feeds zeros, so the wizard must report no signal and keep
        // no profile.
        silentRoom = true;
        HPDetailActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), HPDetailActivity.class).putExtra("detail mode", 44));
        activity.findViewById(R.id.hpdetail_button_start).performClick();
        Harness.settle(1);
        activity.findViewById(R.id.hpdetail_button_start).performClick();
        waitFor(() -> text(activity, R.id.hpdetail_stateTV1).equals(activity.getString(R.string.headphone_nosignal_vertical_lc)), 30);
        assertTrue(activity.findViewById(R.id.hpdetail_button_stop).isShown());
        assertNull(activity.headphone.tempProfile);
        activity.findViewById(R.id.hpdetail_button_stop).performClick();
        // Pressing stop clears the data controller.
        assertNull(activity.dataController);
    }
}
