package app.equalizer;

import android.content.Context;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;

/**
 * Maps the three tone knobs (bass, midrange, treble; -100..100) onto the equalizer bands. A band
 * below 250 Hz follows the bass knob, one from 4000 Hz the treble knob, the others the midrange.
 */
public final class EqualizerBands {
    public static final ArrayList<EqualizerBand> bands = new ArrayList<>();
    public static float bassLevel;
    public static float midrangeLevel;
    public static float trebleLevel;

    /**
     * Builds one band per centre frequency of the equalizer; AudioEffectsController.initialize
     * calls it once the centre frequencies are known.
     */
    public static synchronized void init() {
        bands.clear();
        loadChangedPreferences();
        loadLastBand();
    }

    /**
     * Adds every band but the last, with the gains of the current knob levels.
     */
    public static synchronized void loadChangedPreferences() {
        int[] centers = AudioEffectsController.centerFrequencies;
        if (centers == null) {
            return;
        }
        for (int i = bands.size(); i < centers.length - 1; i++) {
            bands.add(new EqualizerBand(i, levelFor(centers[i])));
        }
    }

    /**
     * Adds the last (highest) band when it is missing.
     */
    public static synchronized void loadLastBand() {
        int[] centers = AudioEffectsController.centerFrequencies;
        if (centers == null || centers.length == 0 || bands.size() >= centers.length) {
            return;
        }
        bands.add(new EqualizerBand(centers.length - 1, levelFor(centers[centers.length - 1])));
    }

    /**
     * Writes the current knob levels into the gain of each band.
     */
    public static synchronized void applyLevels() {
        int[] centers = AudioEffectsController.centerFrequencies;
        if (centers == null) {
            return;
        }
        for (EqualizerBand band : bands) {
            if (band.index < centers.length) {
                band.gain = levelFor(centers[band.index]);
            }
        }
    }

    public static void saveLevels(Context context) {
        HeadphonesEqualizer app = (HeadphonesEqualizer) context.getApplicationContext();
        app.getProvider().put(bassLevel, "bass knob level");
        app.getProvider().put(midrangeLevel, "midrange knob level");
        app.getProvider().put(trebleLevel, "treble knob level");
    }

    public static void loadLevels(Context context) {
        HeadphonesEqualizer app = (HeadphonesEqualizer) context.getApplicationContext();
        bassLevel = app.getProvider().get("bass knob level", 0f, Float.class);
        midrangeLevel = app.getProvider().get("midrange knob level", 0f, Float.class);
        trebleLevel = app.getProvider().get("treble knob level", 0f, Float.class);
        applyLevels();
    }

    private static float levelFor(int centerFrequency) {
        if (centerFrequency < 250) {
            return bassLevel;
        }
        if (centerFrequency >= 4000) {
            return trebleLevel;
        }
        return midrangeLevel;
    }
}
