package signal;

/**
 * Level of a signal, in dB relative to full scale.
 */
public final class SignalMath {
    private SignalMath() {
    }

    /**
     * 20 * log10(rms) for an rms of 16-bit samples, relative to 32768 (full scale = 0 dB).
     */
    public static double toLevel(double rms) {
        return 20 * Math.log10(rms / 32768.0);
    }
}
