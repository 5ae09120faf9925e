package app.headphone.detail;

import android.view.View;
import android.widget.Button;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.items.EqBar;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.items.Measurement;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.SineTestButton;
import com.solleria.headphonetools.utils.views.TestButtonsParent;
import com.solleria.headphonetools.utils.views.eqview.EqView;

import java.util.ArrayList;
import java.util.List;

import f8.EqPreset;
import tasks.BackgroundTask;

/**
 * Builds the headphone's profile equalization (flat or from the measured response) and its default
 * equalizations, and drives the Equalization page of HPDetailActivity. Levels are on the 0..100 bar
 * scale, 50 being flat.
 */
public final class DetailEqualizerHelper {

    // 100 bar units span the equalizer's default range of 30 dB (-15..15 dB).
    private static final double UNITS_PER_DB = 100.0 / 30.0;

    private static Equalization flatEqualization(String name) {
        AudioEffectsController.initialize();
        Equalization eq = new Equalization();
        eq.name = name;
        for (int frequency : AudioEffectsController.centerFrequencies) {
            EqBar bar = new EqBar();
            bar.eqFrequency = frequency;
            bar.currentLevel = 50;
            bar.savedLevel = 50;
            eq.barList.add(bar);
        }
        return eq;
    }

    /**
     * Sets tempProfileEq to a flat equalization, one bar per equalizer band at level 50.
     */
    public static void generateVoidProfileEq(Headphone headphone) {
        headphone.tempProfileEq = flatEqualization("Profile");
    }

    /**
     * Sets tempProfileEq from tempProfile.measurements: each band takes the mean measured volume
     * (dB) within 50% of its center frequency, and its level compensates that band's deviation
     * from the mean of all bands. Without measurements it falls back to the flat profile.
     */
    public static void generateProfileEq(Headphone headphone) {
        if (headphone.tempProfile == null || headphone.tempProfile.measurements == null
                || headphone.tempProfile.measurements.isEmpty()) {
            generateVoidProfileEq(headphone);
            return;
        }
        Equalization eq = flatEqualization("Profile");
        List measurements = headphone.tempProfile.measurements;
        double[] bandDb = new double[eq.barList.size()];
        double mean = 0;
        for (int b = 0; b < bandDb.length; b++) {
            double center = eq.barList.get(b).eqFrequency;
            double sum = 0;
            int count = 0;
            Measurement nearest = null;
            for (Object o : measurements) {
                Measurement m = (Measurement) o;
                if (m.frequency >= center * 0.5 && m.frequency <= center * 1.5) {
                    sum += m.volume;
                    count++;
                }
                if (nearest == null || Math.abs(m.frequency - center) < Math.abs(nearest.frequency - center)) {
                    nearest = m;
                }
            }
            bandDb[b] = count > 0 ? sum / count : nearest.volume;
            mean += bandDb[b];
        }
        mean /= bandDb.length;
        for (int b = 0; b < bandDb.length; b++) {
            double level = 50 - (bandDb[b] - mean) * UNITS_PER_DB;
            level = Math.max(0, Math.min(100, level));
            EqBar bar = eq.barList.get(b);
            bar.currentLevel = level;
            bar.savedLevel = level;
        }
        headphone.tempProfileEq = eq;
    }

    /**
     * Replaces the headphone's default (not user-bound) equalizations with the equalizer's presets,
     * placed before the user's own.
     */
    public static void loadDefaultEqualizations(Headphone headphone) {
        AudioEffectsController.initialize();
        ArrayList presets;
        try {
            presets = AudioEffectsController.getPresets();
        } catch (NoSuchFieldException e) {
            return;
        }
        headphone.clearDefaulEqs();
        ArrayList<Equalization> defaults = new ArrayList<>();
        for (Object o : presets) {
            EqPreset preset = (EqPreset) o;
            Equalization eq = new Equalization();
            eq.name = preset.name;
            eq.isPredef = true;
            eq.hasTransformedToPercLevel = true;
            eq.headphone = headphone;
            for (int b = 0; b < AudioEffectsController.centerFrequencies.length; b++) {
                double level = b < preset.levels.length
                        ? AudioEffectsController.fromNormalizedLevel(preset.levels[b]) : 50;
                if (Double.isNaN(level) || Double.isInfinite(level)) level = 50;
                level = Math.max(0, Math.min(100, level));
                EqBar bar = new EqBar();
                bar.eqFrequency = AudioEffectsController.centerFrequencies[b];
                bar.currentLevel = level;
                bar.savedLevel = level;
                eq.barList.add(bar);
            }
            defaults.add(eq);
        }
        headphone.equalizations.addAll(0, defaults);
    }

    /**
     * Fills the test-button row with one sine button per band (once) and wires the two profile
     * buttons: one plays the tones through the profile equalization, the other flat.
     */
    public static void bindProfileButtons(final HPDetailActivity activity) {
        final TestButtonsParent parent = (TestButtonsParent) activity.findViewById(R.id.hpdetail_test_buttons);
        if (parent == null) {
            return;
        }
        // Stopping a tone gives the equalizer back to the session in use now.
        parent.count = HeadphonesEqualizer.getAudioSession();
        if (parent.getChildCount() == 0) {
            AudioEffectsController.initialize();
            for (int frequency : AudioEffectsController.centerFrequencies) {
                SineTestButton button = new SineTestButton(activity, null);
                button.setBackgroundResource(R.mipmap.play_btn);
                parent.addButton(button);
                button.playFrequency(frequency);
            }
        }
        activity.findViewById(R.id.hpdetail_profile_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.headphone.tempProfileEq != null) {
                    parent.applyEqualization(activity.headphone.tempProfileEq);
                }
            }
        });
        activity.findViewById(R.id.hpdetail_profile_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.applyEqualization(flatEqualization("Flat"));
            }
        });
    }

    /**
     * Builds the profile equalization off the UI thread (from a new calibration, else the stored
     * one, else flat), then shows it and gives it to the test buttons.
     */
    public static void loadEqAsync(final HPDetailActivity activity) {
        final Headphone headphone = activity.headphone;
        new BackgroundTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                if (headphone.tempProfile != null) {
                    generateProfileEq(headphone);
                } else if (headphone.profileEqualization != null) {
                    headphone.tempProfileEq = headphone.profileEqualization.getCopy();
                } else {
                    generateVoidProfileEq(headphone);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                EqView eqView = (EqView) activity.findViewById(R.id.hpdetail_eqview);
                if (eqView != null) {
                    eqView.setEqualization(headphone.tempProfileEq, null);
                }
                TestButtonsParent parent = (TestButtonsParent) activity.findViewById(R.id.hpdetail_test_buttons);
                if (parent != null) {
                    parent.applyEqualization(headphone.tempProfileEq);
                }
            }
        }.execute();
    }

    /**
     * Stops a playing test tone, which also gives the equalizer back to the session.
     */
    public static void stopTestButtons(HPDetailActivity activity) {
        TestButtonsParent parent = (TestButtonsParent) activity.findViewById(R.id.hpdetail_test_buttons);
        if (parent != null && parent.isAnyPlaying()) {
            parent.stopAll();
        }
    }
}
