package f8;

import java.util.ArrayList;

/**
 * One equalizer preset: its name and one level per band, in millibels as the Equalizer reports
 * them.
 */
public class EqPreset {
    public final String name;
    public final short[] levels;

    public EqPreset(String name, short[] levels) {
        this.name = name;
        this.levels = levels;
    }

    /**
     * The platform's usual five-band presets, for an equalizer that offers none.
     */
    public static ArrayList<EqPreset> defaultPresets() {
        ArrayList<EqPreset> presets = new ArrayList<>();
        presets.add(new EqPreset("Normal", new short[]{300, 0, 0, 0, 300}));
        presets.add(new EqPreset("Classical", new short[]{500, 300, -200, 400, 400}));
        presets.add(new EqPreset("Dance", new short[]{600, 0, 200, 400, 100}));
        presets.add(new EqPreset("Flat", new short[]{0, 0, 0, 0, 0}));
        presets.add(new EqPreset("Folk", new short[]{300, 0, 0, 200, -100}));
        presets.add(new EqPreset("Heavy Metal", new short[]{400, 100, 900, 300, 0}));
        presets.add(new EqPreset("Hip Hop", new short[]{500, 300, 0, 100, 300}));
        presets.add(new EqPreset("Jazz", new short[]{400, 200, -200, 200, 500}));
        presets.add(new EqPreset("Pop", new short[]{-100, 200, 500, 100, -200}));
        presets.add(new EqPreset("Rock", new short[]{500, 300, -100, 300, 500}));
        return presets;
    }
}
