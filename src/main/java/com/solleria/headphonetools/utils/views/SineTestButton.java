/*
 * A button that plays a looping two-second sine tone at a set frequency through an AudioTrack
 * while equalization is applied. playFrequency must run first: it stores the frequency and builds
 * the PCM buffer off the UI thread, marking the button preparing meanwhile. onClick either stops a
 * playing track or, once a frequency and an equalization are set, stops sibling buttons through
 * the parent and starts a SinePlaybackTask. That task reads audioTrack, sampleCount, audioBuffer,
 * preparing, stopRequested and equalization directly. stopTone and stopIfPlaying end playback;
 * only stopTone also moves the equalizer back to the parent's count.
 */
package com.solleria.headphonetools.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import tasks.BackgroundTask;

@SuppressLint("AppCompatCustomView")
public class SineTestButton extends Button implements View.OnClickListener {

    AudioTrack audioTrack;
    int sampleCount;
    /**
     * Set by stopTone and stopIfPlaying and cleared by onClick; SinePlaybackTask checks it between
     * its steps and inside its write loop.
     */
    boolean stopRequested;
    /**
     * True while fillBuffer runs; SinePlaybackTask spins until it turns false.
     */
    boolean preparing;
    byte[] audioBuffer;
    private double frequency;
    private TestButtonsParent parent;

    /**
     * Set in SinePlaybackTask.onPreExecute and cleared by stopTone or stopIfPlaying;
     * TestButtonsParent.isAnyPlaying reads it.
     */
    public boolean playing;
    Equalization equalization;

    public SineTestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SineTestButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public final void setParent(TestButtonsParent parent) {
        this.parent = parent;
    }

    /**
     * Stores the equalization for later clicks and for the playback loop; if a tone is playing, it
     * is also applied at once on a background task.
     */
    public final void applyEqualization(Equalization equalization) {
        this.equalization = equalization;
        if (this.playing) {
            new BackgroundTask() {
                @Override
                public final Object doInBackground(Object[] params) {
                    try {
                        AudioEffectsController.applyEqualization(SineTestButton.this.equalization);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public final void onPreExecute() {
                }

                @Override
                public final void onProgressUpdate(Object[] values) {
                }

                @Override
                public final void onPostExecute(Object result) {
                }
            }.execute();
        }
    }

    /**
     * Builds 2 seconds of mono 16-bit PCM at 44100 Hz: 88200 samples of
     * sin(2*pi*i*frequency/44100), stored as 176400 little-endian bytes. At 1000 Hz the period is
     * 44.1 samples, so sample 11 is about 1.0 and is stored as nearly 32767.
     */
    static void fillBuffer(SineTestButton testButton) {
        testButton.sampleCount = 88200;
        double[] sample = new double[88200];
        testButton.audioBuffer = new byte[176400];
        for (int i = 0; i < testButton.sampleCount; i++) {
            sample[i] = Math.sin((6.283185307179586d * ((double) i)) / (44100.0d / testButton.frequency));
        }
        int count = 0;
        for (double val : sample) {
            // Scaling by 32767 keeps -1..1 inside the short range; a sample of -0.5 truncates to
            // -16383, written as byte 0x01 and then byte 0xC0.
            short val16 = (short) ((int) (32767.0d * val));
            int count2 = count + 1;
            testButton.audioBuffer[count] = (byte) (val16 & 255);
            count = count2 + 1;
            testButton.audioBuffer[count2] = (byte) ((val16 & 65280) >>> 8);
        }
    }

    /**
     * Each call rebuilds the buffer and replaces the frequency that later clicks use; the button
     * shows the preparing text until the build finishes.
     */
    public final void playFrequency(double frequency2) {
        this.frequency = frequency2;
        new BackgroundTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                SineTestButton.fillBuffer(SineTestButton.this);
                return null;
            }

            @Override
            public final void onPreExecute() {
                SineTestButton.this.preparing = true;
                SineTestButton.this.setText(SineTestButton.this.getContext().getString(R.string.general_preparing));
            }

            @Override
            public final void onProgressUpdate(Object[] values) {
            }

            @Override
            public final void onPostExecute(Object result) {
                SineTestButton.this.setText(SineTestButton.this.getContext().getString(R.string.general_play));
                SineTestButton.this.preparing = false;
            }
        }.execute((Void[]) new Void[0]);
    }

    /**
     * A playing track is stopped, any track is released and the button is reset. The equalizer is
     * reattached to parent.count either way.
     */
    public final void stopTone() {
        // A task still starting up quits at its next check instead of waiting on a released track.
        this.stopRequested = true;
        if (this.audioTrack != null) {
            if (this.audioTrack.getPlayState() == 3) {
                this.audioTrack.stop();
            }
            this.audioTrack.release();
        }
        this.playing = false;
        setBackgroundResource(R.mipmap.play_btn);
        HeadphonesEqualizer.setAudioSession(parent.count, getContext());
    }

    /**
     * With no playing track it only sets stopRequested, so a task that is still starting quits. A
     * playing track is stopped and released without setting stopRequested or moving the equalizer,
     * and SinePlaybackTask's loop ends when it sees the play state change.
     */
    public final void stopIfPlaying() {
        if (this.audioTrack == null || this.audioTrack.getPlayState() != 3) {
            this.stopRequested = true;
            return;
        }
        this.audioTrack.stop();
        this.playing = false;
        this.audioTrack.release();
        setBackgroundResource(R.mipmap.play_btn);
    }

    @Override
    public final void onClick(View view) {
        // 3 is PLAYSTATE_PLAYING, so a click on a playing button stops it.
        if (this.audioTrack != null && this.audioTrack.getPlayState() == 3) {
            stopTone();
        } else if (this.frequency != 0.0d && this.equalization != null) {
            setBackgroundResource(R.mipmap.stop_btn);
            // A sibling's playing tone is stopped, and a sibling that is still starting is told to
            // quit, before this one starts.
            this.parent.stopOthers(this);
            // Cleared after stopOthers and before the task starts, so a stop left over from an
            // earlier tone does not end the new one.
            this.stopRequested = false;
            System.out.println("Playing frequency: " + this.frequency);
            new SinePlaybackTask(this).execute();
        }
    }
}
