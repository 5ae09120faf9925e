package app.equalizer;

/**
 * One equalizer band as the tone knobs see it: its band index and the gain, in percent (-100..100),
 * that Headphone.getCorrectedProfile adds on top of the band's saved level.
 */
public final class EqualizerBand {
    public int index;
    public double gain;

    public EqualizerBand(int index, double gain) {
        this.index = index;
        this.gain = gain;
    }
}
