package recording;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.solleria.headphonetools.items.Measurement;
import com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder;

import java.util.ArrayList;
import java.util.Random;

/**
 * The calibration engine of the headphone detail screen. It records through SpectrumRecorder for
 * the whole session, plays pink noise through the headphones, averages the microphone spectrum
 * while the noise plays and again in silence, and turns the difference into third-octave
 * measurements (dB relative to their mean), a preamp and a loudness.
 *
 * States, set by the screen and answered through the listener: 1 armed (answers 1); 3 start the noise
 * (answers 3); 2 measure with the noise (answers 2, or "no signal"); 4 measure the silence
 * (answers 4, or runs one more noise pass answering 2 when the signal was too weak and the volume
 * is not at its maximum); 5 finished.
 */
public class AudioRecorder implements SpectrumRecorder.SpectrumListener {

    public interface RecordingListener {
        void onStateChanged(int state);

        void onNoSignal();

        void onPaused();
    }

    private static final int SAMPLE_RATE = 44100;
    private static final long PASS_MS = 3000;
    // Below this the microphone hears the test noise too weakly to measure; below the second it
    // hears nothing at all.
    private static final double MIN_SIGNAL_DB = -60;
    private static final double NO_SIGNAL_DB = -90;

    public volatile int state = 0;
    public SpectrumRecorder spectrumBuffer;
    public double preampDb;
    public double loudnessDb;
    public final ArrayList<Measurement> measurements = new ArrayList<>();

    private final Context context;
    private RecordingListener listener;
    private volatile int generation;
    private volatile boolean collecting;
    private volatile boolean playing;
    private volatile int noiseRuns;
    private double[] power;
    private int frames;
    private double[] signalPower;
    private double signalDb = Double.NEGATIVE_INFINITY;

    public AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the microphone. Throws IllegalArgumentException when there is no usable input.
     */
    public void start() {
        spectrumBuffer = new SpectrumRecorder(context);
        spectrumBuffer.start();
        if (!SpectrumRecorder.recording) {
            throw new IllegalArgumentException("No audio input available");
        }
        spectrumBuffer.listeners.add(this);
    }

    public boolean isComplete() {
        return signalPower != null && signalDb >= MIN_SIGNAL_DB;
    }

    public void setState(int newState) {
        state = newState;
        final int gen = ++generation;
        switch (newState) {
            case 1:
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        report(gen, 1);
                    }
                });
                break;
            case 3:
                startNoise();
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        report(gen, 3);
                    }
                });
                break;
            case 2:
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        noisePass(gen);
                    }
                });
                break;
            case 4:
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        if (!isComplete() && !atMaxVolume()) {
                            state = 2;
                            startNoise();
                            noisePass(gen);
                            return;
                        }
                        playing = false;
                        sleep(300);
                        double[] silence = collect(gen);
                        if (gen != generation) {
                            return;
                        }
                        computeMeasurements(signalPower, silence);
                        report(gen, 4);
                    }
                });
                break;
            case 5:
                playing = false;
                collecting = false;
                if (spectrumBuffer != null) {
                    spectrumBuffer.stop();
                }
                break;
        }
    }

    /**
     * Stops the noise and the measuring and goes back to the armed state.
     */
    public void pause() {
        state = 1;
        generation++;
        collecting = false;
        playing = false;
        if (listener != null) {
            listener.onPaused();
        }
    }

    public void release() {
        generation++;
        collecting = false;
        playing = false;
        if (spectrumBuffer != null) {
            spectrumBuffer.stop();
        }
    }

    private void noisePass(int gen) {
        double[] p = collect(gen);
        if (gen != generation) {
            return;
        }
        signalPower = p;
        signalDb = levelDb(p);
        if (signalDb < NO_SIGNAL_DB) {
            playing = false;
            if (listener != null) {
                listener.onNoSignal();
            }
            return;
        }
        if (isComplete()) {
            playing = false;
        }
        report(gen, 2);
    }

    private void report(int gen, int reported) {
        if (gen == generation && listener != null) {
            listener.onStateChanged(reported);
        }
    }

    private boolean atMaxVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                >= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    // Real time, also where the platform clock is a test's.
    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    private static void runAsync(Runnable runnable) {
        new Thread(runnable, "AudioRecorder").start();
    }

    /**
     * Averages the power of the microphone spectrum for one pass; null when no frame came in.
     */
    private double[] collect(int gen) {
        synchronized (this) {
            power = null;
            frames = 0;
        }
        collecting = true;
        long end = now() + PASS_MS;
        while (gen == generation && now() < end) {
            sleep(20);
        }
        collecting = false;
        synchronized (this) {
            if (power == null || frames == 0) {
                return null;
            }
            double[] average = new double[power.length];
            for (int i = 0; i < power.length; i++) {
                average[i] = power[i] / frames;
            }
            return average;
        }
    }

    @Override
    public void onSample(double level) {
        if (!collecting) {
            return;
        }
        double[] spectrum = SpectrumRecorder.spectrum;
        if (spectrum == null) {
            return;
        }
        synchronized (this) {
            int bins = spectrum.length / 2;
            if (power == null || power.length != bins) {
                power = new double[bins];
                frames = 0;
            }
            // FftProcessor's layout: Re0, then bin k's Re and Im at 2k - 1 and 2k.
            power[0] += spectrum[0] * spectrum[0];
            for (int k = 1; k < bins; k++) {
                power[k] += spectrum[2 * k - 1] * spectrum[2 * k - 1] + spectrum[2 * k] * spectrum[2 * k];
            }
            frames++;
        }
    }

    @Override
    public void onStop() {
    }

    /**
     * RMS level in dB of full scale: the n bins of 2n samples hold about 2n * 2n * rms * rms / 2.
     */
    private static double levelDb(double[] p) {
        if (p == null) {
            return Double.NEGATIVE_INFINITY;
        }
        double energy = 0;
        for (double v : p) {
            energy += v;
        }
        return 20 * Math.log10(Math.sqrt(2 * energy) / (2 * p.length));
    }

    /**
     * One measurement per third octave from 31.5 Hz to 16 kHz that holds a spectrum bin (bin i is
     * at i * 22050 / n Hz). Pink noise carries equal power per third octave, so the band sums show
     * the response directly.
     */
    private void computeMeasurements(double[] signal, double[] silence) {
        ArrayList<Measurement> result = new ArrayList<>();
        if (signal != null) {
            int n = signal.length;
            double sum = 0;
            for (int k = -15; k <= 12; k++) {
                double center = 1000 * Math.pow(2, k / 3.0);
                double low = center / Math.pow(2, 1 / 6.0);
                double high = center * Math.pow(2, 1 / 6.0);
                double bandPower = 0;
                int bins = 0;
                for (int i = 1; i < n; i++) {
                    double frequency = i * (SAMPLE_RATE / 2.0) / n;
                    if (frequency >= low && frequency < high) {
                        double noise = silence != null && i < silence.length ? silence[i] : 0;
                        bandPower += Math.max(signal[i] - noise, 0);
                        bins++;
                    }
                }
                if (bins == 0) {
                    continue;
                }
                Measurement measurement = new Measurement();
                measurement.frequency = Math.round(center * 10) / 10.0;
                measurement.volume = 10 * Math.log10(bandPower + 1e-20);
                result.add(measurement);
                sum += measurement.volume;
            }
            double mean = result.isEmpty() ? 0 : sum / result.size();
            double lowest = 0;
            for (Measurement measurement : result) {
                measurement.volume -= mean;
                lowest = Math.min(lowest, measurement.volume);
            }
            // The profile lifts the weakest band up to the mean: that much headroom is needed.
            preampDb = lowest;
            loudnessDb = signalDb;
        }
        synchronized (measurements) {
            measurements.clear();
            measurements.addAll(result);
        }
    }

    /**
     * Plays pink noise (Paul Kellet's filter over white noise) until playing is cleared.
     */
    private void startNoise() {
        if (playing) {
            return;
        }
        playing = true;
        final int noise = ++noiseRuns;
        runAsync(new Runnable() {
            @Override
            public void run() {
                int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                short[] block = new short[SAMPLE_RATE / 10];
                AudioTrack track = null;
                try {
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            Math.max(minBuffer, block.length * 2), AudioTrack.MODE_STREAM);
                    track.play();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (track != null) {
                        track.release();
                    }
                    playing = false;
                    return;
                }
                Random random = new Random();
                double b0 = 0, b1 = 0, b2 = 0;
                while (playing && noise == noiseRuns) {
                    long started = now();
                    for (int i = 0; i < block.length; i++) {
                        double white = random.nextDouble() * 2 - 1;
                        b0 = 0.99765 * b0 + white * 0.0990460;
                        b1 = 0.96300 * b1 + white * 0.2965164;
                        b2 = 0.57000 * b2 + white * 1.0526913;
                        double pink = (b0 + b1 + b2 + white * 0.1848) * 0.25;
                        block[i] = (short) (Math.max(-1, Math.min(1, pink)) * 16000);
                    }
                    track.write(block, 0, block.length);
                    // A streaming write blocks for about the block's length; where it does not,
                    // wait that long so the loop keeps real time.
                    long wait = 100 - (now() - started);
                    if (wait > 0) {
                        sleep(wait);
                    }
                }
                try {
                    track.stop();
                } catch (IllegalStateException ignored) {
                }
                track.release();
            }
        });
    }
}
