/*
 * Drives the tuner page of the main screen under Robolectric. The bass knob reshapes the current
 * equalization, and its reset label restores it. The loudness bar and the bass boost, virtualizer
 * and auto-correction knobs send their levels to the service and store them in the provider. With
 * bass boost and virtualizer reported missing, two notices appear, and the choices made on them
 * persist. Each test starts after MainScreen.newProcess, and effectsVerified edits
 * DeviceAudioEffect.missing to decide which effects the device reports.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.media.audiofx.AudioEffect;
import com.solleria.headphonetools.DeviceAudioEffect;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.audio.equalizer.EngineHost;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerEngineTest;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.equalizer.EqualizerBands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Main screen, page 2: tone knobs with reset, loudness bar, effect knobs, "not supported" notices. */
@RunWith(RobolectricTestRunner.class)
public class TunerTest {
    /**
     * Runs before each test, ahead of any MainScreen.start call inside it.
     */
    @Before
    public void newProcess() throws Exception {
        MainScreen.newProcess();
    }

    /**
     * DeviceAudioEffect.missing is static, so without this a test that removed effects would leave
     * them missing for the next test in the same JVM.
     */
    @After
    public void deviceWithAllEffects() {
        effectsVerified(true);
    }

    /** Whether this device has a bass boost and a virtualizer. */
    private static void effectsVerified(boolean present) {
        // Clearing first means true leaves nothing missing, while false marks exactly the bass
        // boost and virtualizer types as absent.
        DeviceAudioEffect.missing.clear();
        if (!present) {
            DeviceAudioEffect.missing.add(AudioEffect.EFFECT_TYPE_BASS_BOOST);
            DeviceAudioEffect.missing.add(AudioEffect.EFFECT_TYPE_VIRTUALIZER);
        }
    }

    /**
     * Collects the title of each MaterialDialog still showing, in the order
     * ShadowDialog.getShownDialogs lists them. Dismissed dialogs are skipped, so the result shows
     * which notices remain open.
     */
    private static List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog) {
                titles.add(((TextView) dialog.findViewById(R.id.md_title)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void toneKnobsReshapeTheEqualizationAndReset() throws Exception {
        effectsVerified(true);
        FirstScreenActivity activity = MainScreen.start().get();
        // First band level before any knob turn, used as the baseline for both the boost and the
        // reset.
        double flat = MainScreen.app().getEqualization().barList.get(0).currentLevel;

        // Turns the knob through the angles 270, 300 and 330; the checks below expect this to
        // raise the bass level past 30.
        Harness.turn(activity.findViewById(R.id.knobBass), 270, 300, 330);
        Harness.settle(1);
        assertTrue(EqualizerBands.bassLevel > 30);
        // With a default of 0f, a missing key also fails the check for a level above 30.
        assertTrue((float) MainScreen.app().getProvider().get("bass knob level", 0f, Float.class) > 30);
        // The label under the knob keeps its fixed text while the knob turns.
        assertEquals(activity.getString(R.string.txtKnobBass), ((TextView) activity.findViewById(R.id.txtKnobBass)).getText().toString());
        Equalization boosted = MainScreen.app().getEqualization();
        assertTrue(boosted.barList.get(0).currentLevel > flat);
        // The last band is recorded while boosted, so the reset can be shown to restore the first
        // band without moving this one.
        double lastBand = boosted.barList.get(boosted.barList.size() - 1).currentLevel;

        activity.findViewById(R.id.lblResetBass).performClick();
        assertEquals(0f, EqualizerBands.bassLevel, 0f);
        // The default is 1f, not 0f, so the check fails if the key was removed instead of set to
        // zero.
        assertEquals(0f, (float) MainScreen.app().getProvider().get("bass knob level", 1f, Float.class), 0f);
        Equalization reset = MainScreen.app().getEqualization();
        assertEquals(flat, reset.barList.get(0).currentLevel, 0.01);
        assertEquals(lastBand, reset.barList.get(reset.barList.size() - 1).currentLevel, 0.01);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void loudnessBoostVirtualizerAndAutoCorrectionSendTheirLevels() throws Exception {
        effectsVerified(true);
        FirstScreenActivity activity = MainScreen.start().get();
        // No not-supported notice shows when every effect is present.
        assertTrue(shownTitles().isEmpty());
        // The actions recorded during start are taken and discarded here, so the comparison below
        // sees only those from the loudness bar.
        MainScreen.serviceActions();

        SeekBar loudness = activity.findViewById(R.id.loudnessSeekbar);
        // Progress goes to 300, then 750, and the service must hold 750 before the drop to 0.
        loudness.setProgress(300);
        loudness.setProgress(750);
        assertEquals(750, EqualizationService.loudnessLevel);
        loudness.setProgress(0);
        // Exactly these three action codes, in this order, follow the two raises and the drop to
        // zero.
        assertEquals(Arrays.asList(32, 31, 33), MainScreen.serviceActions());

        // Off knobs come on after a short turn inside the arc, then send their level.
        Harness.turnOn(activity.findViewById(R.id.knobBassboost), 300);
        // Only the first two actions are compared, so the turn may record more after them.
        assertEquals(Arrays.asList(2, 3), MainScreen.serviceActions().subList(0, 2));
        // Turning on at angle 300 gives a bass boost level above 500, and the stored level must
        // match the service's within 1.
        assertTrue(EqualizationService.bassBoostLevel > 500);
        assertTrue((boolean) MainScreen.app().getProvider().get("bass boost", false, Boolean.class));
        assertEquals(EqualizationService.bassBoostLevel, (float) MainScreen.app().getProvider().get("bass boost level", -1f, Float.class), 1f);

        Harness.turnOn(activity.findViewById(R.id.knobVirtualizer), 200);
        assertEquals(Arrays.asList(14, 13), MainScreen.serviceActions().subList(0, 2));
        // Turning on at 200, a smaller angle than the bass boost's 300, gives a level strictly
        // between 0 and 500.
        assertTrue(EqualizationService.virtualizerLevel > 0 && EqualizationService.virtualizerLevel < 500);
        assertTrue((boolean) MainScreen.app().getProvider().get("virtualizer state", false, Boolean.class));

        // At angle 337.5 the stored auto-correction level is about 75, and the controller's
        // correctionStrength must carry the same value.
        Harness.turnOn(activity.findViewById(R.id.knobAutoCorr), 337.5);
        float level = MainScreen.app().getProvider().get("auto corr level", -1f, Float.class);
        assertEquals(75f, level, 1f);
        assertEquals(level, EqualizerController.correctionStrength, 0.01f);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void knobsTurnedOneAfterAnotherReachTheRunningEffects() throws Exception {
        effectsVerified(true);
        // Clears the static engine state so the service and effects are built fresh for this test.
        EngineHost.reset();
        FirstScreenActivity activity = MainScreen.start().get();
        // The switch tap records a service start; deliver runs it and settles with 3, so the
        // effects exist before any knob turns.
        activity.findViewById(R.id.switch_button_main).performClick();
        EngineHost.deliver(3);
        Harness.drawerItem(activity, activity.getString(R.string.nav_tuner));

        Harness.turnOn(activity.findViewById(R.id.knobBassboost), 300);
        Harness.turnOn(activity.findViewById(R.id.knobVirtualizer), 250);
        SeekBar loudness = activity.findViewById(R.id.loudnessSeekbar);
        loudness.setProgress(300);
        loudness.setProgress(600);
        // Runs the starts recorded by the knobs and the loudness bar on the service instance
        // already running.
        EngineHost.deliver(2);
        // Expected strengths come from the stored levels rather than fixed numbers, because the
        // turn angles decide them; loudness must be the last progress, 600.
        EqualizerEngineTest.assertStrengths((int) (float) MainScreen.app().getProvider().get("bass boost level", -1f, Float.class),
                (int) (float) MainScreen.app().getProvider().get("virtualizer lvl", -1f, Float.class), 600);
    }

    @Test
    public void autoCorrectionSwitchedOffDropsItsLevelAndReappliesTheEqualization() throws Exception {
        effectsVerified(true);
        FirstScreenActivity activity = MainScreen.start().get();
        Harness.drawerItem(activity, activity.getString(R.string.nav_tuner));
        // a measured headphone whose profile lifts the first band
        MainScreen.app().getHeadphone().profileEqualization.barList.get(0).currentLevel = 80;
        // Setting the profile's first band to 80 makes the corrected profile rise above the flat
        // 50, and lift is that excess.
        double lift = MainScreen.app().getHeadphone().getCorrectedProfile().barList.get(0).currentLevel - 50;
        assertTrue(lift > 0);
        View knob = activity.findViewById(R.id.knobAutoCorr);

        Harness.turnOn(knob, 337.5);
        assertEquals(75f, EqualizerController.correctionStrength, 1f);
        double saved = MainScreen.app().getEqualization().barList.get(0).savedLevel;
        // At strength s the first band sits at savedLevel plus lift times 1 - s/100. For example,
        // s = 75 and lift 30 give saved + 7.5.
        double factor = 1 - EqualizerController.correctionStrength / 100.0;
        assertEquals(saved + lift * factor, MainScreen.app().getEqualization().barList.get(0).currentLevel, 0.01);

        // ten moves in the gap below the arc switch the knob off
        Harness.turn(knob, 337.5, 120, 119, 118, 117, 116, 115, 114, 113, 112, 111);
        assertEquals(0f, EqualizerController.correctionStrength, 0f);
        // Once the knob is off, the band takes the full lift, capped at 100. For example, saved 60
        // with lift 50 gives 100, not 110.
        assertEquals(Math.min(100, saved + lift), MainScreen.app().getEqualization().barList.get(0).currentLevel, 0.01);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void notSupportedNoticesOfferDontShowAgain() throws Exception {
        // With both effects missing, the start must show the two notices in this order and leave
        // both knobs disabled.
        effectsVerified(false);
        FirstScreenActivity activity = MainScreen.start().get();
        String boostTitle = activity.getString(R.string.title_bassboost_compability_dialog);
        String virtualizerTitle = activity.getString(R.string.title_virtualizer_bassboost_compability_dialog);
        assertEquals(Arrays.asList(boostTitle, virtualizerTitle), shownTitles());
        assertFalse(activity.findViewById(R.id.knobBassboost).isEnabled());
        assertFalse(activity.findViewById(R.id.knobVirtualizer).isEnabled());

        MaterialDialog boost = null;
        MaterialDialog virtualizer = null;
        // Finds each notice by its title, so its buttons can be pressed below.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof MaterialDialog) {
                String title = ((TextView) dialog.findViewById(R.id.md_title)).getText().toString();
                if (title.equals(boostTitle)) boost = (MaterialDialog) dialog;
                if (title.equals(virtualizerTitle)) virtualizer = (MaterialDialog) dialog;
            }
        }
        assertEquals(activity.getString(R.string.message_no_bassboost_compability), boost.getContentView().getText().toString());
        // Positive on the bass boost notice stores false under "notify no bass boost". Neutral on
        // the virtualizer notice closes it but leaves its flag true.
        boost.getActionButton(DialogAction.POSITIVE).performClick();
        virtualizer.getActionButton(DialogAction.NEUTRAL).performClick();
        assertFalse(boost.isShowing());
        assertFalse(virtualizer.isShowing());
        // With a default of true, a missing key would fail this check and pass the next one, so
        // only the first check proves a stored value.
        assertFalse((boolean) MainScreen.app().getProvider().get("notify no bass boost", true, Boolean.class));
        assertTrue((boolean) MainScreen.app().getProvider().get("notify virtualizer compatibility", true, Boolean.class));

        // A second start shows only the virtualizer notice, since its flag stayed true, and the
        // bass boost knob stays disabled without any notice.
        MainScreen.start();
        assertEquals(Arrays.asList(virtualizerTitle), shownTitles());
        View knob = activity.findViewById(R.id.knobBassboost);
        assertFalse(knob.isEnabled());
    }
}
