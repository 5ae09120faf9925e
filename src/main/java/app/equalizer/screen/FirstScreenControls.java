/*
 * Sets up and updates the equalizer screen's controls through static methods that each take the
 * activity. setupViews attaches the click, check and knob listeners and sets each control's first
 * state. updatePlayIcon and refreshVolumeKnob later bring the play button and knob back in line
 * with AudioManager. startSpectrum and stopSpectrum enable or disable the visualizer on a
 * BackgroundTask, and startingSpectrum and stoppingSpectrum keep a second task of the same kind
 * from starting while one runs. When the visualizer can't be set up, enabled or disabled, the task
 * sets the application's visualizerCompatible to false, and from then on both methods only hide
 * the view and release the visualizer.
 */
package app.equalizer.screen;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import android.os.Handler;
import android.os.Looper;

import app.lifecycle.ActivityRestarter;
import app.media.MediaKeys;
import app.music.DeviceUtils;
import app.notification.NotificationAccessHelper;
import app.screen.ActivityListener;
import tasks.BackgroundTask;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.FAButton;
import com.solleria.headphonetools.utils.views.KnobView;
import com.solleria.headphonetools.utils.views.VisualizerView;
import com.solleria.sharedlib.views.LedFontTextView;

/**
 * class contains functions to setup the UI components for Equalizer
 * on the FirstScreenActivity.
 *
 */
public final class FirstScreenControls {

    /**
     * Set while the spectrum start or stop task is running
     */
    private static boolean startingSpectrum, stoppingSpectrum;

    /**
     * Updates the main play/pause button
     */
    public static void updatePlayIcon(final FirstScreenActivity activity) {
        final FAButton btnPlay = (FAButton) activity.findViewById(R.id.btnPlay);
        final AudioManager audioManager = (AudioManager) activity.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        // The check runs on the main looper 450 ms after the call. Called right after
        // MediaKeys.playPause, it shows the playback state at that later moment: a blue pause icon
        // while music is active, otherwise a white play icon.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the button was not found, findViewById gave null, and the resulting
                // NullPointerException is swallowed with the icon left as it was.
                try {
                    if (audioManager.isMusicActive()) {
                        // show pause icon and blue tint
                        btnPlay.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.ic_pause_circle_outline_white_24dp));
                        btnPlay.setTintColor(activity.getApplicationContext().getResources().getColor(R.color.blue));
                    } else {
                        btnPlay.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.ic_play_circle_outline_white_24dp));
                        btnPlay.setTintColor(activity.getApplicationContext().getResources().getColor(R.color.white));
                    }
                } catch (NullPointerException ignored) {

                }
            }
        }, 450);


    }

    /**
     * Does nothing when the layout has no statusText view. When it has one, that view must be a
     * LedFontTextView or the cast throws.
     */
    public static void setStatusText(final Activity activity, String statustext) {

        if (activity.findViewById(R.id.statusText) != null) {
            LedFontTextView statusTextView = (LedFontTextView) activity.findViewById(R.id.statusText);
            statusTextView.setText(statustext);
        }

    }

    /**
     * Sets up the UI elements of Equalizer
     *
     * @param activity the main activity
     */
    public static void setupViews(final FirstScreenActivity activity) {


        // Most lookups in this method are not null-checked, so a layout that lacks one of these
        // controls throws when that control is used.
        FAButton btnPlay = (FAButton) activity.findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing stored, SHOW_NOTIF_PERM reads true and CAN_ACCESS_NOTIF false, so
                // the tap suggests notification access before sending the media key. Both skip
                // buttons below repeat this check.
                boolean isInitialized = ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("SHOW_NOTIF_PERM", true, Boolean.class);
                if (!((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("CAN_ACCESS_NOTIF", false, Boolean.class) && isInitialized) {

                    NotificationAccessHelper.suggestAccess(activity, true);
                }
                MediaKeys.playPause(v.getContext());
                // The view's context is cast to FirstScreenActivity, so the button must be
                // inflated with that activity as its context.
                updatePlayIcon((((FirstScreenActivity) v.getContext())));

            }
        });

        // Sets the first icon, subject to the same 450 ms delay.
        updatePlayIcon(activity);

        View btnSkipBack = activity.findViewById(R.id.skip_backwards);
        btnSkipBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInitialized = ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("SHOW_NOTIF_PERM", true, Boolean.class);
                if (!((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("CAN_ACCESS_NOTIF", false, Boolean.class) && isInitialized) {

                    NotificationAccessHelper.suggestAccess(activity, true);
                }
                MediaKeys.skipToPrevious(v.getContext());

            }
        });


        View btnSkipForward = activity.findViewById(R.id.skip_forward);
        btnSkipForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInitialized = ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("SHOW_NOTIF_PERM", true, Boolean.class);
                if (!((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("CAN_ACCESS_NOTIF", false, Boolean.class) && isInitialized) {

                    NotificationAccessHelper.suggestAccess(activity, true);
                }
                MediaKeys.skipToNext(v.getContext());

            }
        });


        ImageButton musicPlayerButton = (ImageButton) activity.findViewById(R.id.music_player_button);
        musicPlayerButton.setOnClickListener(new MusicPlayerClickListener());


        // setup visualizer
        VisualizerView mVisualizerView = (VisualizerView) activity.findViewById(R.id.visualizerView);
        // The view is only hidden here, and startSpectrum checks the same flag before starting any
        // capture.
        if (!HeadphonesEqualizer.visualizerCompatible) {
            mVisualizerView.setVisibility(View.INVISIBLE);
        }

        // setup auto genre
        ToggleButton autogenre = (ToggleButton) activity.findViewById(R.id.autogenre);


        // Two listeners share the toggle. The click listener decides what a tap may trigger, and
        // the check listener recolours the text on each state change.
        autogenre.setOnClickListener(new AutoGenreClickListener(activity));
        // It is installed before the setChecked calls below, so those recolour through it too. A
        // CompoundButton reports only real state changes, so the explicit setTextColor calls cover
        // a toggle that already had the target state.
        autogenre.setOnCheckedChangeListener(new TextColorCheckListener());
        // Locked means the toggle is forced off and orange whatever auto_genre holds. When
        // unlocked, the stored auto_genre value (false when unset) sets both the state and the
        // colour.
        if (!(ActivityRestarter.isUnlocked()) & true) {
            autogenre.setChecked(false);
            autogenre.setTextColor(autogenre.getContext().getResources().getColor(R.color.orange));
        } else {
            boolean autoGenreActive = ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("auto_genre", false, Boolean.class);
            autogenre.setChecked(autoGenreActive);
            if (autoGenreActive) {
                // TEXT_COLOR falls back to purple when unset, the same default
                // TextColorCheckListener uses.
                int textColor = ((HeadphonesEqualizer) autogenre.getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", autogenre.getContext().getResources().getColor(R.color.purple), Integer.class);
                autogenre.setTextColor(textColor);
            } else {
                autogenre.setTextColor(autogenre.getContext().getResources().getColor(R.color.orange));
            }
        }

        // setup volume knob
        KnobView knobView = (KnobView) activity.findViewById(R.id.volume_knob);
        final AudioManager audioManager = (AudioManager) (activity.getApplicationContext().getSystemService(android.content.Context.AUDIO_SERVICE));
        // The knob spans 0 to the music stream's maximum, with off disallowed. With a maximum of
        // 15 and a volume of 7, the knob starts at 7 and a later change is labelled "8/15".
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        knobView.setMaxValue(maxVolume);
        knobView.hideOffLabel();
        knobView.disallowOff();
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        knobView.setValue(currentVolume, true);
        final LedFontTextView volumeText = (LedFontTextView) activity.findViewById(R.id.device_volume_label);
        // maxVolume is passed on only for the listener's "current/max" label.
        knobView.setListener(new VolumeKnobListener(audioManager, volumeText, maxVolume, activity));

        // pref_artist defaults to true. When it is off, the artist area is hidden and gets no bio
        // listener.
        if (!((HeadphonesEqualizer) activity.getApplicationContext()).getProvider()
                .get("pref_artist", true, Boolean.class)) {
            activity.findViewById(R.id.artistimage).setVisibility(View.INVISIBLE);

        } else {
            FAButton loadBio = (FAButton) activity.findViewById(R.id.loadBio);
            loadBio.setIconText(ContextCompat.getColor(activity, R.color.gray), "BIO");
            LinearLayout artistImage = (LinearLayout) activity.findViewById(R.id.artistimage);
            ArtistImages.loadDefaultImage(activity);
            artistImage.setOnClickListener(new BioClickListener(activity));
        }
    }

    /**
     * Sets the volume knob to the current music stream volume.
     */
    public static void refreshVolumeKnob(FirstScreenActivity activity) {
        // VolumeKnobListener calls this after a refused volume change, to put the knob back on the
        // real stream volume.
        KnobView knobView = (KnobView) activity.findViewById(R.id.volume_knob);
        AudioManager audioManager = (AudioManager) (activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        knobView.setValue(currentVolume, false);
    }

    /**
     * Display the visualizer and start audio capturing.
     * Runs in a background task
     */
    synchronized static public void startSpectrum(final FirstScreenActivity screen) {
        // Like stopSpectrum, this method is synchronized on the class, so calls to the two methods
        // don't run their flag checks at the same time.
        boolean spectrumPref = ((HeadphonesEqualizer) screen.getApplicationContext()).getProvider().get("pref_spectrum", true, Boolean.class);
        // A task starts only when the device is marked compatible, pref_spectrum (default true) is
        // on, and no start task is running. Otherwise the else branch hides the view.
        if (HeadphonesEqualizer.visualizerCompatible && spectrumPref && !startingSpectrum) {
            // startingSpectrum is set in beforeRun and cleared in afterRun and in both onCancelled
            // overrides, so a finished or cancelled task frees the next start.
            new BackgroundTask<Void, Void, Void>() {
                @Override
                public Void runInBackground(Void[] params) {

                    try {
                        // When capture is already running, the listener and enable steps are
                        // skipped. Otherwise the application object is registered for FFT data
                        // only, at Visualizer.getMaxCaptureRate.
                        if (!HeadphonesEqualizer.spectrumCapturing) {
                            HeadphonesEqualizer.getVisualizer(screen).setDataCaptureListener((HeadphonesEqualizer) screen.getApplicationContext(), Visualizer.getMaxCaptureRate(), false, true);
                        }
                        // This is replaced on every start, even when capture was already running.
                        HeadphonesEqualizer.activityListener = new ActivityListener(screen);
                    } catch (NullPointerException npe) {
                        // Marking the device incompatible first makes the stopSpectrum call take
                        // its plain branch, which hides the view and releases the visualizer.
                        // cancel(true) does not return from this method, so the enable step below
                        // still runs.
                        startingSpectrum = false;
                        cancel(true);
                        HeadphonesEqualizer.visualizerCompatible = false;
                        stopSpectrum(screen);
                    }

                    try {
                        if (!HeadphonesEqualizer.spectrumCapturing) {
                            HeadphonesEqualizer.getVisualizer(screen).setEnabled(true);
                        }
                    } catch (RuntimeException re) {
                        try {
                            re.printStackTrace();
                            // This locks the same Class monitor as the synchronized static
                            // methods, so the release can't overlap a startSpectrum or
                            // stopSpectrum call.
                            synchronized (FirstScreenControls.class) {
                                try {
                                    HeadphonesEqualizer.getVisualizer(screen).release();
                                } catch (RuntimeException releaseError) {
                                    releaseError.printStackTrace();
                                }
                                HeadphonesEqualizer.releaseVisualizer();
                            }
                            DeviceUtils.waitForTimer(150);

                            startingSpectrum = false;
                            cancel(true);
                            HeadphonesEqualizer.visualizerCompatible = false;
                            stopSpectrum(screen);
                        } catch (StackOverflowError soe) {
                            soe.printStackTrace();

                            startingSpectrum = false;
                            cancel(true);
                            HeadphonesEqualizer.visualizerCompatible = false;
                            stopSpectrum(screen);
                        } catch (OutOfMemoryError ooe) {
                            ooe.printStackTrace();

                            startingSpectrum = false;
                            cancel(true);
                            HeadphonesEqualizer.visualizerCompatible = false;
                            stopSpectrum(screen);
                        }
                    }
                    return null;
                }

                @Override
                public void beforeRun() {
                    startingSpectrum = true;
                    screen.findViewById(R.id.visualizerView).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onProgress(Void[] values) {

                }

                @Override
                public void afterRun(Void aVoid) {
                    try {
                        // Only afterRun marks capture as running, and it shows the view that
                        // beforeRun hid.
                        screen.findViewById(R.id.visualizerView).setVisibility(View.VISIBLE);
                        startingSpectrum = false;
                        HeadphonesEqualizer.spectrumCapturing = true;

                    } catch (NullPointerException npe) {
                        // A missing view still clears the flag but leaves spectrumCapturing
                        // unchanged.
                        startingSpectrum = false;
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // Clearing the flag in both cancellation callbacks means a cancelled task also
                    // frees the next start.
                    startingSpectrum = false;
                }

                @Override
                protected void onCancelled(Void aVoid) {
                    super.onCancelled(aVoid);
                    startingSpectrum = false;
                }

            }.start();
        } else {
            screen.findViewById(R.id.visualizerView).setVisibility(View.INVISIBLE);
            // Releases only when no start task is running, so a start in progress keeps its
            // visualizer.
            if (!startingSpectrum) {
                HeadphonesEqualizer.releaseVisualizer();
            }
        }
    }

    synchronized static public void stopSpectrum(final FirstScreenActivity screen) {
        // Mirrors startSpectrum, with the same three conditions and stoppingSpectrum as the guard.
        boolean spectrumPref = ((HeadphonesEqualizer) screen.getApplicationContext()).getProvider().get("pref_spectrum", true, Boolean.class);
        if (HeadphonesEqualizer.visualizerCompatible && spectrumPref && !stoppingSpectrum) {
            new BackgroundTask<Void, Void, Void>() {
                @Override
                public Void runInBackground(Void[] params) {
                    HeadphonesEqualizer.activityListener = null;
                    // Clearing spectrumCapturing here means the check before setEnabled(false)
                    // passes, so disabling runs unless another thread sets the flag in between.
                    HeadphonesEqualizer.spectrumCapturing = false;
                    if (!(false | false)) {
                        try {
                            // A null listener with rate 0 detaches capture. Any failure here is
                            // ignored, and the disable step still runs.
                            HeadphonesEqualizer.getVisualizer(screen).setDataCaptureListener(null, 0, false, false);
                        } catch (Exception ignored) {

                        }
                    }

                    try {
                        if (!HeadphonesEqualizer.spectrumCapturing) {
                            HeadphonesEqualizer.getVisualizer(screen).setEnabled(false);
                        }
                    } catch (RuntimeException re) {
                        try {
                            re.printStackTrace();
                            synchronized (FirstScreenControls.class) {
                                try {
                                    HeadphonesEqualizer.getVisualizer(screen).release();
                                } catch (RuntimeException releaseError) {
                                    releaseError.printStackTrace();
                                }
                                HeadphonesEqualizer.releaseVisualizer();
                            }
                            DeviceUtils.waitForTimer(150);
                            cancel(true);
                            stoppingSpectrum = false;
                            cancel(true);
                            HeadphonesEqualizer.visualizerCompatible = false;
                            stopSpectrum(screen);
                        } catch (Exception f) {
                            f.printStackTrace();
                            stoppingSpectrum = false;
                            cancel(true);
                            HeadphonesEqualizer.visualizerCompatible = false;
                            stopSpectrum(screen);
                        } catch (Error e) {
                            e.printStackTrace();
                            stoppingSpectrum = false;
                            cancel(true);
                            HeadphonesEqualizer.visualizerCompatible = false;
                            stopSpectrum(screen);
                        }

                    }
                    return null;
                }

                @Override
                public void beforeRun() {
                    // The flag goes up before the hide, which is wrapped so that a missing view
                    // doesn't stop the task.
                    stoppingSpectrum = true;
                    try {
                        screen.findViewById(R.id.visualizerView).setVisibility(View.INVISIBLE);

                    } catch (NullPointerException ignored) {

                    }

                }

                @Override
                public void onProgress(Void[] p) {
                }

                @Override
                public void afterRun(Void result) {
                    // afterRun and both onCancelled overrides clear stoppingSpectrum, so the next
                    // stop is not blocked.
                    stoppingSpectrum = false;
                    HeadphonesEqualizer.spectrumCapturing = false;
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    stoppingSpectrum = false;
                }

                @Override
                protected void onCancelled(Void aVoid) {
                    super.onCancelled(aVoid);
                    stoppingSpectrum = false;
                }
            }.start();
        } else {
            try {
                screen.findViewById(R.id.visualizerView).setVisibility(View.INVISIBLE);
                // Skips the release while a stop task runs, and a missing view is ignored here as
                // it is in beforeRun.
                if (!stoppingSpectrum) {
                    HeadphonesEqualizer.releaseVisualizer();
                }
            } catch (NullPointerException ignored) {

            }


        }
    }
}
