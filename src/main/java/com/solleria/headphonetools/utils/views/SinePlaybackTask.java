/*
 * Drives one SineTestButton's tone from click to stop by reading and writing that button's
 * package-private fields. onPreExecute creates the AudioTrack and marks the button playing.
 * doInBackground then waits for the track, for its initialisation and for the button's buffer
 * build, hands the track's audio session to HeadphonesEqualizer and starts playback. It keeps
 * writing the button's buffer while the track plays and no stop is requested. An exit at the first
 * stop check, or because the play state left PLAYING, returns directly; every other exit ends in
 * stopOnMainThread, which runs the button's stopTone on the main looper.
 */
package com.solleria.headphonetools.utils.views;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import app.music.DeviceUtils;
import tasks.BackgroundTask;

final class SinePlaybackTask extends BackgroundTask {
    final SineTestButton button;

    @Override
    public final void onPreExecute() {
        // The track uses STREAM_MUSIC, 44100 Hz, mono, 16-bit PCM and MODE_STREAM, with a buffer
        // of sampleCount bytes, at least the platform's minimum (sampleCount is 0 until the tone
        // is built). It is created here on the UI thread, and doInBackground polls
        // until it appears.
        this.button.audioTrack = new AudioTrack(3, 44100, 4, 2, Math.max(this.button.sampleCount, AudioTrack.getMinBufferSize(44100, 4, 2)), 1);
        this.button.playing = true;
    }

    SinePlaybackTask(SineTestButton button) {
        this.button = button;
    }

    /**
     * stopTone changes the button's background and moves the equalizer session, so it is posted to
     * the main looper rather than run on the background thread.
     */
    public final void stopOnMainThread(final String str) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public final void run() {
                SinePlaybackTask.this.button.stopTone();
            }
        });
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        if (!this.button.stopRequested) {
            // The stop check above runs only once; a stop requested while this loop polls is
            // caught at the next check below.
            while (this.button.audioTrack == null) {
                DeviceUtils.waitForTimer(15);
            }
            audio:
            {
                if (!this.button.stopRequested) {
                    this.button.audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());

                    // Waits for STATE_INITIALIZED before setting up effects. A track that failed to
                    // initialise, or was released, never gets there, so this gives up after about a
                    // second.
                    int waits = 0;
                    while (this.button.audioTrack.getState() != 1 && !this.button.stopRequested) {
                        if (++waits > 66) {
                            break audio;
                        }
                        DeviceUtils.waitForTimer(15);
                    }
                    if (!this.button.stopRequested) {
                        // Spins until playFrequency's task has finished fillBuffer and cleared
                        // preparing, so audioBuffer and its length are final before the first
                        // write.
                        while (this.button.preparing) {
                        }
                        if (!this.button.stopRequested) {
                            // The equalizer is moved onto this track's session before the settings
                            // are applied, so the effects act on the tone; stopTone later moves it
                            // back to parent.count.
                            HeadphonesEqualizer.setAudioSession(this.button.audioTrack.getAudioSessionId(), this.button.getContext());
                            try {
                                AudioEffectsController.applyEqualization(this.button.equalization);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                            // A failed play, for example on a track that stopTone has already
                            // released, jumps straight to the stop path.
                            try {
                                this.button.audioTrack.play();
                            } catch (NullPointerException e2) {
                                break audio;
                            } catch (IllegalStateException e3) {
                                break audio;
                            }

                            if (!this.button.stopRequested) {
                                // Each pass writes the whole two-second buffer of 176400 bytes, so
                                // the tone loops until a stop or a state change. Equalization is
                                // applied before and after every write, so a new
                                // button.equalization takes effect while the tone plays.
                                while (true) {
                                    // 3 is PLAYSTATE_PLAYING. A click on another button runs
                                    // stopIfPlaying, which stops and releases this track without
                                    // setting stopRequested; this check then ends the loop,
                                    // without calling stopTone again.
                                    if (this.button.audioTrack.getPlayState() != 3) {
                                        return null;
                                    }
                                    if (this.button.stopRequested) {
                                        break;
                                    }
                                    try {
                                        AudioEffectsController.applyEqualization(this.button.equalization);
                                    } catch (NoSuchFieldException e4) {
                                        e4.printStackTrace();
                                    }
                                    try {
                                        // A write that throws IllegalStateException ends the loop,
                                        // and the task still reaches stopOnMainThread.
                                        this.button.audioTrack.write(this.button.audioBuffer, 0, this.button.audioBuffer.length);
                                    } catch (IllegalStateException e5) {
                                        e5.printStackTrace();
                                        break;
                                    }
                                    try {
                                        AudioEffectsController.applyEqualization(this.button.equalization);
                                    } catch (NoSuchFieldException e6) {
                                        e6.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            stopOnMainThread(null);
            return null;
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
    }

    @Override
    public final void onPostExecute(Object obj) {
    }
}
