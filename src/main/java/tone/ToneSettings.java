package tone;

/**
 * The test tone the single-frequency spectrum mode looks for: its frequency (Hz) and the tolerance
 * step (each step is 5 % of the frequency either side).
 */
public final class ToneSettings {
    public static double frequency = 1000;
    public static int tolerance = 1;

    private ToneSettings() {
    }
}
