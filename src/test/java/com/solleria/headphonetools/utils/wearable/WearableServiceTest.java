/*
 * Checks WearableService as the watch drives it. setUp resolves the watch message intent to this
 * service through the manifest, creates the service with it, and clears both the data items put so
 * far and the services started so far. Each test hands a path to onMessageReceived through
 * watchSends, which settles the main looper once, then reads the equalizer's selection, the
 * recorded service actions, the items put through Wearable.DataApi, toasts, or the audio manager's
 * volume and media keys. EqualizationService.active and paused are static and outlive a test, so
 * tearDown resets them.
 */
package com.solleria.headphonetools.utils.wearable;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wear: the service is created as Android creates it, and each watch message is handed to it as
 * Play services would; the data item it puts is what the watch receives.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableServiceTest {
    Application app;
    HeadphonesEqualizer equalizer;
    WearableService service;

    @Before
    public void setUp() {
        Harness.freshProcess();
        // Crashes the harness catches go into Harness.crashes; each test ends by asserting it is
        // still empty.
        Harness.catchCrashes();
        Harness.crashes.clear();
        app = RuntimeEnvironment.getApplication();
        equalizer = (HeadphonesEqualizer) app;
        // Play services hands a watch message to the service the manifest declares for it.
        Intent message = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED",
                Uri.parse("wear://watch/hpt_eq_next")).setPackage(app.getPackageName());
        assertEquals(WearableService.class.getName(),
                app.getPackageManager().resolveService(message, 0).serviceInfo.name);
        // Created with the message intent, as Android would create it for Play services.
        service = Robolectric.buildService(WearableService.class, message).create().get();
        // Clears items left by earlier tests or by creation, so the counts below start at zero.
        Wearable.DataApi.putItems.clear();
        while (shadowOf(app).getNextStartedService() != null) { }
    }

    @After
    public void tearDown() {
        EqualizationService.active = false;
        EqualizationService.paused = false;
    }

    void watchSends(String path) {
        // The lambda supplies only the path, so the service can act on nothing but the path.
        service.onMessageReceived(() -> path);
        Harness.settle(1);
    }

    @Test
    public void watchTogglesStepsEqualizationsAndGetsTheState() {
        Harness.start(FirstScreenActivity.class, Harness.launcherIntent());
        Harness.serviceActions();
        Headphone headphone = equalizer.getHeadphone();
        List<Equalization> list = headphone.equalizations;
        assertTrue(list.size() > 2);
        // Stepping forward below needs start + 1 to be in range, so the current selection must not
        // be the last one.
        int start = list.indexOf(equalizer.getEqualization());

        watchSends("/hpt_eq_next");
        assertSame(list.get(start + 1), equalizer.getEqualization());
        assertEquals(start + 1, headphone.selectedEqualization);
        watchSends("/hpt_eq_prev");
        watchSends("/hpt_eq_prev");
        // Two steps back from start + 1 land on start - 1, and the modulo wraps past the front:
        // with 4 items and start 0, (0 - 1 + 4) % 4 = 3, the last item.
        assertSame(list.get((start - 1 + list.size()) % list.size()), equalizer.getEqualization());

        // Three state requests, with the service off, then running, then paused, give actions 1, 7
        // and 12 in that order.
        watchSends("/hpt_eq_state");
        EqualizationService.active = true;
        watchSends("/hpt_eq_state");
        EqualizationService.paused = true;
        watchSends("/hpt_eq_state");
        assertEquals(List.of(1, 7, 12), Harness.serviceActions());

        EqualizationService.paused = false;
        // With active true and paused false, the one item put at /hpt_eq_state carries
        // equalizer_state true and a message of name, the on_ string and model joined by spaces.
        watchSends("/hpt_eq_state_call");
        assertEquals(1, Wearable.DataApi.putItems.size());
        assertEquals("/hpt_eq_state", Wearable.DataApi.putItems.get(0).getUri().getPath());
        DataMap data = Wearable.DataApi.putItems.get(0).dataMap;
        assertEquals(true, data.get("equalizer_state"));
        assertEquals(equalizer.getEqualization().name + " " + app.getString(R.string.on_) + " " + headphone.model,
                data.get("notification_message"));
        assertTrue(Harness.crashes.isEmpty());
    }

    /** Android starts the service in a new process: the state is read from the stored headphones. */
    @Test
    public void stateCallBeforeAnyScreenLoadsTheStoredHeadphone() {
        // No screen has run yet, so nothing is loaded and there is no stored headphone.
        watchSends("/hpt_eq_state_call");
        Harness.settle(2);
        assertEquals("no headphone stored: a toast, nothing sent", app.getString(R.string.noeq), ShadowToast.getTextOfLatestToast());
        assertTrue(Wearable.DataApi.putItems.isEmpty());

        // Starting the main screen once leaves stored headphones for the later fresh processes to
        // read.
        Harness.start(FirstScreenActivity.class, Harness.launcherIntent());
        newProcessSendsStateCall(5);
        // The count of 2 is the first toast, from the empty store, plus one for position 5.
        assertEquals("a stored position past the end: a toast, nothing sent", 2, ShadowToast.shownToastCount());
        assertTrue(Wearable.DataApi.putItems.isEmpty());

        newProcessSendsStateCall(0);
        Headphone stored = HeadphonesEqualizer.headphones.get(0);
        Equalization selected = stored.equalizations.get(stored.selectedEqualization);
        assertEquals(1, Wearable.DataApi.putItems.size());
        DataMap data = Wearable.DataApi.putItems.get(0).dataMap;
        // active was reset after the last test and never set here, so the state reads false.
        assertEquals(false, data.get("equalizer_state"));
        assertEquals(selected.name + " " + app.getString(R.string.on_) + " " + stored.model, data.get("notification_message"));
        assertTrue(Harness.crashes.isEmpty());
    }

    void newProcessSendsStateCall(int storedPosition) {
        // The position is stored before the fresh process starts, so the new process finds it;
        // clearing the current headphone and equalization makes the service load both from storage
        // before it answers.
        equalizer.getProvider().put(storedPosition, "headphones spinner position");
        Harness.freshProcess();
        equalizer.setEqualization(null);
        equalizer.setHeadphone(null);
        watchSends("/hpt_eq_state_call");
        Harness.settle(2);
    }

    @Test
    public void watchControlsPlaybackAndVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        watchSends("/hpt_media_volup");
        // Volume starts at 5: one step up gives 6, then two steps down give 4.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        watchSends("/hpt_media_voldown");
        watchSends("/hpt_media_voldown");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Clears earlier key events, so only the ones these messages send are counted.
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        watchSends("/hpt_media_play");
        watchSends("/hpt_media_next");
        watchSends("/hpt_media_prev");
        // An unknown path sends no key, so it adds nothing to the list below.
        watchSends("/hpt_unknown");
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Only the down events are kept, so each media message gives one code.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
            }
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);
        assertTrue(Harness.serviceActions().isEmpty());
        assertTrue(Harness.crashes.isEmpty());
    }
}
