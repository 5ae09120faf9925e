/*
 * Runs EqualizationService end to end under Robolectric, with EngineHost delivering its starts.
 * Switching on from the main screen applies the chosen equalization and the stored effect levels,
 * and posts a foreground notification that follows later choices. The switch pauses and resumes.
 * Stop and start broadcasts and the notification's two actions switch the service off and on. A
 * play-state broadcast pauses it when follow-music is on. Session broadcasts move the effects
 * between a player session and session 0, and legacy mode rewrites a changed band.
 */
package com.solleria.headphonetools.utils.audio.equalizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.widget.Spinner;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.settings2.SettingsFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerEngineTest {
    /**
     * Id under which the notification is looked up in NotificationManager.
     */
    private static final int NOTIFICATION_ID = 2131886465;
    private HeadphonesEqualizer app;
    private FirstScreenActivity activity;

    /**
     * Clears the static engine state left by earlier tests before each one.
     */
    @Before
    public void setUp() throws Exception {
        EngineHost.reset();
        app = (HeadphonesEqualizer) RuntimeEnvironment.getApplication();
    }

    private void startMainScreen() {
        activity = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
    }

    /** Selects an equalization whose bands are not all flat, then taps the main switch. */
    private Equalization switchOn() {
        Spinner equalizations = activity.findViewById(R.id.spinner2);
        // Picks the first equalization whose first band is more than 3 from the flat 50, falling
        // back to index 0. For example, first bands of 50, 51 and 62 pick index 2.
        int pick = 0;
        for (int i = 0; i < equalizations.getAdapter().getCount(); i++) {
            Equalization e = (Equalization) equalizations.getAdapter().getItem(i);
            if (Math.abs(e.barList.get(0).currentLevel - 50) > 3) {
                pick = i;
                break;
            }
        }
        equalizations.setSelection(pick);
        // Settles so the selection reaches the application before the switch is tapped.
        Harness.settle(2);
        activity.findViewById(R.id.switch_button_main).performClick();
        EngineHost.deliver(3);
        return app.getEqualization();
    }

    private Notification shownNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The result is null when no notification with this id is posted, which the stop checks
        // rely on.
        return shadowOf(nm).getNotification(NOTIFICATION_ID);
    }

    private static String title(Notification n) {
        // String.valueOf turns a missing title into the text "null" rather than throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Bass boost switched on at 611 on the tuner page, as stored before the start. */
    private void bassBoostOn() {
        // put takes the value first, then the key.
        app.getProvider().put(true, "bass boost");
        app.getProvider().put(611f, "bass boost level");
    }

    /** Bass boost at 611, virtualizer at 425 and loudness at 800 switched on on the tuner page. */
    private void allEffectsOn() {
        bassBoostOn();
        app.getProvider().put(true, "virtualizer state");
        app.getProvider().put(425f, "virtualizer lvl");
        app.getProvider().put(true, "loudness state");
        app.getProvider().put(800f, "loudness level");
    }

    /** The effects on the session are on, with the equalization's bands and the bass boost at 611. */
    private static void assertApplied(Equalization selected, int session) {
        Equalizer equalizer = HeadphonesEqualizer.getEqualizer();
        assertEquals(session, ((ShadowAudioEffect) Shadow.extract(equalizer)).getAudioSession());
        assertTrue(equalizer.getEnabled());
        boolean notFlat = false;
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // Each band's expected level is the bar's currentLevel passed through
            // toNormalizedLevel.
            short expected = (short) AudioEffectsController.toNormalizedLevel(selected.barList.get(band).currentLevel);
            assertEquals(expected, equalizer.getBandLevel(band));
            notFlat |= expected != 0;
        }
        // At least one band must be nonzero, so an equalizer left flat cannot pass.
        assertTrue(notFlat);
        BassBoost bassBoost = HeadphonesEqualizer.getBassBoost();
        assertEquals(session, ((ShadowAudioEffect) Shadow.extract(bassBoost)).getAudioSession());
        assertTrue(bassBoost.getEnabled());
        // 611 is the level that bassBoostOn stores.
        assertEquals(611, bassBoost.getRoundedStrength());
    }

    @Test
    public void switchOnAppliesSelectedEqualizationAndShowsNotification() {
        bassBoostOn();
        startMainScreen();
        Equalization selected = switchOn();

        assertTrue(EqualizationService.active);
        assertFalse(EqualizationService.paused);
        assertApplied(selected, 0);
        Notification n = shownNotification();
        // The title is the equalization name, the eq_for text and the headphone model, joined by
        // spaces.
        assertEquals(selected.name + " " + app.getString(R.string.eq_for) + " " + app.getHeadphone().model, title(n));
        assertNotNull(n.getSmallIcon());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        // The service must also have gone to the foreground with a notification.
        assertNotNull(shadowOf(EngineHost.service.get()).getLastForegroundNotification());

        // Two more choices while on: each shows in the notification and on the graph.
        Spinner equalizations = activity.findViewById(R.id.spinner2);
        for (int choice = 0; choice < 2; choice++) {
            // The next position wraps to 0 after the last one; with three equalizations, position
            // 2 leads to 0.
            int next = (equalizations.getSelectedItemPosition() + 1) % equalizations.getAdapter().getCount();
            equalizations.setSelection(next);
            EngineHost.deliver(2);
            Equalization chosen = (Equalization) equalizations.getAdapter().getItem(next);
            assertSame(chosen, app.getEqualization());
            assertEquals(chosen.name + " " + app.getString(R.string.eq_for) + " " + app.getHeadphone().model,
                    title(shownNotification()));
            // The graph view's private equalization field must be the very same object.
            assertSame(chosen, ReflectionHelpers.getField(activity.findViewById(R.id.anim_view), "equalization"));
        }
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void choiceMadeWhileTheStartEnablesTheEqualizerIsTheOneApplied() {
        bassBoostOn();
        startMainScreen();
        activity.findViewById(R.id.switch_button_main).performClick();
        // The start runs without idling the main thread, so its equalizer enable is still under way.
        Intent start = shadowOf(app).getNextStartedService();
        // Builds and starts the service directly instead of through deliver, so no settle runs and
        // the choice below lands while the enable is pending.
        EngineHost.service = Robolectric.buildService(EqualizationService.class, start).create();
        EngineHost.service.get().onStartCommand(start, 0, 1);

        Spinner equalizations = activity.findViewById(R.id.spinner2);
        Equalization chosen = (Equalization) equalizations.getAdapter()
                .getItem((equalizations.getSelectedItemPosition() + 1) % equalizations.getAdapter().getCount());
        // Applies the next equalization straight through the controller. The test passes only if
        // this later choice is the one on the equalizer.
        EqualizerController.getInstance(app).applyEqualization(chosen);
        EngineHost.deliver(3);
        assertApplied(chosen, 0);
    }

    @Test
    public void switchPausesResumesAndStopActionSwitchesOff() {
        startMainScreen();
        switchOn();

        // A tap while on pauses instead of stopping, and the title switches to the paused text.
        activity.findViewById(R.id.switch_button_main).performClick();
        EngineHost.deliver(2);
        assertTrue(EqualizationService.paused);
        assertEquals(app.getString(R.string.notification_cnt_paused), title(shownNotification()));

        activity.findViewById(R.id.switch_button_main).performClick();
        EngineHost.deliver(2);
        assertFalse(EqualizationService.paused);
        assertTrue(EqualizationService.active);

        // The stop broadcast makes the service stop itself and remove the notification. The start
        // broadcast then needs a new instance, which deliver builds.
        app.sendBroadcast(new Intent("com.solleria.headphonetools.STOP_EQUALIZER"));
        EngineHost.deliver(2);
        assertFalse(EqualizationService.active);
        assertTrue(shadowOf(EngineHost.service.get()).isStoppedBySelf());
        assertNull(shownNotification());

        app.sendBroadcast(new Intent("com.solleria.headphonetools.START_EQUALIZER"));
        EngineHost.deliver(2);
        assertTrue(EqualizationService.active);
    }

    /** Each strength effect is on at the given level. */
    public static void assertStrengths(int bass, int virtualizer, int loudness) {
        assertTrue(HeadphonesEqualizer.getBassBoost().getEnabled());
        // Strengths are compared as rounded integers, so callers holding float levels must cast
        // them down.
        assertEquals(bass, HeadphonesEqualizer.getBassBoost().getRoundedStrength());
        assertTrue(HeadphonesEqualizer.getVirtualizer().getEnabled());
        assertEquals(virtualizer, HeadphonesEqualizer.getVirtualizer().getRoundedStrength());
        assertTrue(HeadphonesEqualizer.getLoudness().getEnabled());
        assertEquals(loudness, (int) HeadphonesEqualizer.getLoudness().getTargetGain());
    }

    @Test
    public void notificationButtonsStopAndStartWithEachEffectsStrength() throws Exception {
        allEffectsOn();
        startMainScreen();
        switchOn();
        assertStrengths(611, 425, 800);
        Notification n = shownNotification();
        // Two actions: the loop uses index 0 to stop and index 1 to start.
        assertEquals(2, n.actions.length);

        // Three cycles check that each restart restores the same strengths.
        for (int restart = 0; restart < 3; restart++) {
            n.actions[0].actionIntent.send();
            EngineHost.deliver(2);
            assertFalse(EqualizationService.active);
            assertNull(shownNotification());
            // Every audio effect Robolectric tracks must be disabled after the stop, not only the
            // current ones.
            for (AudioEffect effect : ShadowAudioEffect.getAudioEffects()) {
                assertFalse(effect.getEnabled());
            }

            n.actions[1].actionIntent.send();
            EngineHost.deliver(2);
            assertTrue(EqualizationService.active);
            assertNotNull(shownNotification());
            assertStrengths(611, 425, 800);
        }
    }

    @Test
    public void followMusicPausesAndResumesWithThePlayer() {
        startMainScreen();
        switchOn();
        // Turns on follow-music through the settings page opened from the drawer.
        SettingsFragmentTest.click(SettingsFragmentTest.fromDrawer(activity), "pref_followmusic");

        app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", false));
        EngineHost.deliver(2);
        assertTrue(EqualizationService.paused);

        app.sendBroadcast(new Intent("com.android.music.playstatechanged").putExtra("playing", true));
        EngineHost.deliver(2);
        assertFalse(EqualizationService.paused);
        assertTrue(EqualizationService.active);
    }

    @Test
    public void bindsToPlayerSessionAndBackToGlobalMix() {
        allEffectsOn();
        startMainScreen();
        Equalization selected = switchOn();

        // Two sessions in a row, so moving from 4242 to 5151 must carry the bands and strengths
        // over and store the player package.
        for (int session : new int[]{4242, 5151}) {
            app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                    .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, session)
                    .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "com.example.player"));
            EngineHost.deliver(2);
            assertEquals(session, HeadphonesEqualizer.getAudioSession());
            assertEquals("com.example.player", app.getProvider().get("bounded music player", "", String.class));
            assertApplied(selected, session);
            assertStrengths(611, 425, 800);
        }

        // Closing the current session returns the effects to session 0 and stores "system" as the
        // bound player.
        app.sendBroadcast(new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 5151));
        EngineHost.deliver(2);
        assertEquals(0, HeadphonesEqualizer.getAudioSession());
        assertEquals("system", app.getProvider().get("bounded music player", "", String.class));
        assertApplied(selected, 0);
        assertStrengths(611, 425, 800);
    }

    @Test
    public void legacyModeWritesTheBandsAgain() throws Exception {
        // Legacy mode is stored before the start and put back to false at the end.
        app.getProvider().put(true, "pref_legacymode");
        startMainScreen();
        Equalization selected = switchOn();
        short expected = (short) AudioEffectsController.toNormalizedLevel(selected.barList.get(0).currentLevel);
        // Waits in real time before reading the band, giving the legacy rewrite time to run.
        Thread.sleep(1500);
        assertEquals(expected, HeadphonesEqualizer.getEqualizer().getBandLevel((short) 0));

        // Moves band 0 away from its expected value, to 700, or to 0 if the expected value is
        // already 0, so only a rewrite can restore it.
        HeadphonesEqualizer.getEqualizer().setBandLevel((short) 0, (short) (expected == 0 ? 700 : 0));
        Thread.sleep(1500);
        assertEquals(expected, HeadphonesEqualizer.getEqualizer().getBandLevel((short) 0));
        app.getProvider().put(false, "pref_legacymode");
    }
}
