/*
 * Drives the headphone measurement screen of HPDetailActivity. It swaps status icons and text,
 * arms the start and stop buttons, ties the volume slider to the music stream, and moves the
 * AudioRecorder held in activity.dataController through its numeric states. A start click moves
 * state 0 to 1, 1 to 3 and 2 to 4. onSessionStateChanged answers a reported 3 with 2 and a
 * reported 4 with 5. The start button is armed only after record permission is confirmed, directly
 * or through RecordPermissionCallback and onRecordPermissionResult. A recorder that reaches state
 * 5 is turned into activity.headphone.tempProfile by saveTempProfile.
 */
package app.headphone.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.PictureDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.items.HPProfile;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.audio.recorder.SpectrumAnalyzerView;

import app.music.DeviceUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.dialog.DialogStyler;
import app.media.MediaKeys;
import checks.PermissionHelper;
import recording.AudioRecorder;

import java.util.ArrayList;

/**
 * Detail-view UI builders and workflow helpers for HPDetailActivity.
 */
public final class DetailViews {

    /**
     * Hides the speaker and recording-mic images and shows only the microphone image with the
     * recording-status icon. If the SVG fails to parse, the stack trace is printed and the
     * previous drawable stays.
     */
    private static void showIdleIcons(final HPDetailActivity activity) {
        activity.findViewById(R.id.hpdetail_speaker_signal).setVisibility(View.GONE);
        activity.findViewById(R.id.hpdetail_recording_mic).setVisibility(View.GONE);
        activity.findViewById(R.id.hpdetail_microphone_img).setVisibility(View.VISIBLE);
        ImageView img = (ImageView) activity.findViewById(R.id.hpdetail_microphone_img);
        try {
            SVG microphoneIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_recording_icon);
            PictureDrawable pd = new PictureDrawable(microphoneIcon.renderToPicture());
            img.setImageDrawable(pd);
        } catch (SVGParseException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Same single-image layout as showIdleIcons, but with the warning icon. Used for no signal and
     * for the resume warning.
     */
    private static void showWarningIcons(final HPDetailActivity activity) {
        activity.findViewById(R.id.hpdetail_speaker_signal).setVisibility(View.GONE);
        activity.findViewById(R.id.hpdetail_recording_mic).setVisibility(View.GONE);
        activity.findViewById(R.id.hpdetail_microphone_img).setVisibility(View.VISIBLE);
        ImageView img = (ImageView) activity.findViewById(R.id.hpdetail_microphone_img);
        try {
            SVG microphoneIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_warning);
            PictureDrawable pd = new PictureDrawable(microphoneIcon.renderToPicture());
            img.setImageDrawable(pd);
        } catch (SVGParseException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Ready-icon variant of the single-image layout, shown once noise playback or recording has
     * been started.
     */
    static void showReadyIcons(final HPDetailActivity activity) {
        activity.findViewById(R.id.hpdetail_speaker_signal).setVisibility(View.GONE);
        activity.findViewById(R.id.hpdetail_recording_mic).setVisibility(View.GONE);
        activity.findViewById(R.id.hpdetail_microphone_img).setVisibility(View.VISIBLE);
        ImageView img = (ImageView) activity.findViewById(R.id.hpdetail_microphone_img);
        try {
            SVG microphoneIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_ready);
            PictureDrawable pd = new PictureDrawable(microphoneIcon.renderToPicture());
            img.setImageDrawable(pd);
        } catch (SVGParseException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Start and pause share one slot: exactly one of them is visible, pause while recording.
     */
    private static void setStartStopVisibility(final HPDetailActivity activity, boolean isRecording) {
        if (isRecording) {
            activity.findViewById(R.id.hpdetail_button_pause).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.hpdetail_button_start).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.hpdetail_button_pause).setVisibility(View.GONE);
            activity.findViewById(R.id.hpdetail_button_start).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Limits the music stream to a third of its maximum, rounded down by integer division. With a
     * maximum of 15 the limit is 5, so a volume of 9 drops to 5 and a short notice appears. At 5
     * or below nothing changes and no notice is shown. Flags 0 change the volume without showing
     * the system volume UI.
     */
    public static void capVolumeForSafety(final HPDetailActivity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int maxSafeVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3;
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume > maxSafeVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxSafeVolume, 0);
            try {
                Toast.makeText(activity, activity.getString(R.string.hpdetail_volume_limited),
                        Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException badToken) {
                // Toast can't be shown because the activity is gone.
            }
        }
    }

    /**
     * Only blocks the slider's touch input; the stream volume itself is not touched.
     */
    private static void setVolumeSeekBarEnabled(final Activity activity, boolean enabled) {
        SeekBar volumeBar = (SeekBar) activity.findViewById(R.id.hpdetail_volume_slider);
        volumeBar.setEnabled(enabled);
    }

    /**
     * If the progress actually changes, VolumeSeekBarListener fires and writes that same value
     * back to the stream, because it ignores fromUser.
     */
    public static void syncVolumeSlider(final HPDetailActivity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volumeBar = (SeekBar) activity.findViewById(R.id.hpdetail_volume_slider);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setProgress(currentVolume);
    }

    /**
     * Finished layout: idle icon, ready text, and the start button shown and re-armed through the
     * permission check.
     */
    private static void showFinishedState(final HPDetailActivity activity, TextView stateTV) {
        showIdleIcons(activity);
        stateTV.setText(activity.getString(R.string.hpdetail_speaker_ready_info));
        requestRecordPermissionAndStart(activity);
        setStartStopVisibility(activity, false);
    }

    public static void initDetailView(final HPDetailActivity activity) {
        SpectrumAnalyzerView sp = (SpectrumAnalyzerView) activity.findViewById(R.id.hpdetail_audiorecorder_spectrum);

        ImageView iv1 = (ImageView) activity.findViewById(R.id.hpdetail_speaker_signal);
        ImageView iv2 = (ImageView) activity.findViewById(R.id.hpdetail_microphone_img);
        ImageView iv3 = (ImageView) activity.findViewById(R.id.hpdetail_recording_mic);

        // The status images hold PictureDrawables rendered from SVG. Hardware-accelerated canvases
        // only draw Pictures from API 23, so these views use a software layer.
        iv1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        iv3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Without an active session or a saved profile, the screen waits for a new measurement.
        // Otherwise it reports the finished equalizer and gives the start button a reset action
        // (ResetEqualizerClickListener).
        if (!activity.sessionActive || activity.headphone.profile == null) {
            showHeadphoneIcons(activity);
            requestRecordPermissionAndStart(activity);
        } else {
            TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
            stateTV.setText(activity.getString(R.string.hpdetail_finished_equalizer));
            Button reset = (Button) activity.findViewById(R.id.hpdetail_button_start);
            showIdleIcons(activity);
            reset.setOnClickListener(new ResetEqualizerClickListener(activity));
        }

        // The stop button starts hidden, but its listener is set now so it already works once a
        // later step reveals it.
        Button stopButton = (Button) activity.findViewById(R.id.hpdetail_button_stop);
        stopButton.setVisibility(View.GONE);
        setStopButtonListener(activity);

        // Initialize volume slider
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volumeBar = (SeekBar) activity.findViewById(R.id.hpdetail_volume_slider);
        // The slider range equals the stream's index range, so each progress step is one volume
        // step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(activity));

        activity.findViewById(R.id.hpdetail_button_pause).setVisibility(View.GONE);
        setStartStopVisibility(activity, false);

        // The content view becomes visible only after all widgets above are configured.
        activity.findViewById(android.R.id.content).setVisibility(View.VISIBLE);
    }

    /**
     * Drops the pending equalization and returns to the pre-measurement layout. A recording in
     * progress first raises the non-cancelable stop dialog.
     */
    public static void resetDetailView(final HPDetailActivity activity) {
        TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);

        if (activity.isRecording) {
            showStopDialog(activity);
        }
        showIdleIcons(activity);
        activity.headphone.tempProfileEq = null;
        stateTV.setText(activity.getString(R.string.hpdetail_reset_info));

        setStartStopVisibility(activity, false);
        // setStartStopVisibility just showed the start button, and this hides it again. The
        // permission check below still re-arms its click listener.
        Button applyEq = (Button) activity.findViewById(R.id.hpdetail_button_start);
        applyEq.setVisibility(View.GONE);
        requestRecordPermissionAndStart(activity);
        // Only the label changes here; the click listener is left as it is.
        Button reset = (Button) activity.findViewById(R.id.hpdetail_button_stop);
        reset.setText(activity.getString(R.string.hpdetail_reset_profile_btn));
        setVolumeSeekBarEnabled(activity, true);
        capVolumeForSafety(activity);
    }

    /**
     * Below API 23, RECORD_AUDIO is granted at install, so the button is armed at once. Otherwise,
     * if the permission is missing, PermissionHelper asks for it and the button is not armed here.
     * RecordPermissionCallback arms it on grant, or installs StartRecordingClickListener on
     * denial.
     */
    static void requestRecordPermissionAndStart(final HPDetailActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setRecordButtonListener(activity);
            return;
        }

        if (PermissionHelper.needsPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO})) {
            PermissionHelper.requestPermissions(activity, R.string.hpdetail_request_audio_description,
                    activity.permissionsRequester, new RecordPermissionCallback(activity));
        } else {
            setRecordButtonListener(activity);
        }
    }

    /**
     * Entry point used by the reset listeners; behaves exactly like
     * requestRecordPermissionAndStart.
     */
    public static void retryRecording(final HPDetailActivity activity) {
        requestRecordPermissionAndStart(activity);
    }

    /**
     * Returns true when a temporary profile already exists. It also returns true when the recorder
     * has reached state 5, building the profile from it first. Otherwise it returns false. The
     * slider is resynced to the stream volume before either check.
     */
    public static boolean finishSessionIfReady(final HPDetailActivity activity) {
        syncVolumeSlider(activity);
        if (activity.headphone.tempProfile != null) {
            return true;
        }

        if (activity.dataController != null
                && activity.dataController.state == 5) {
            saveTempProfile(activity);
            return true;
        }

        return false;
    }

    /**
     * Leaves the slider usable at a capped volume, releases the recorder, then unregisters the
     * volume receiver. Any exception ends the sequence silently. For example, unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    public static void stopRecording(final HPDetailActivity activity) {
        /*
         * Make sure the volume slider is enabled and limit the volume.
         */
        try {
            setVolumeSeekBarEnabled(activity, true);
            capVolumeForSafety(activity);

            // Release the recorder
            if (activity.dataController != null) {
                // The state is reset to 0 and the reference is dropped. setRecordButtonListener
                // builds a fresh AudioRecorder only when the field is null.
                activity.dataController.state = 0;
                activity.dataController.release();
                activity.dataController = null;
            }
            activity.unregisterReceiver(activity.volumeReceiver);
        } catch (Exception e1) {
            // ignored
        }
    }

    /**
     * Acts only on request code 44, the same code RecordPermissionCallback passes for its grant.
     * An empty result array counts as a denial and shows the warning. A grant arms the start
     * button and checks extra audio effects, whose result VisualizerPreferenceListener stores.
     */
    public static void onRecordPermissionResult(int requestCode, int[] grantResults,
            final HPDetailActivity activity) {
        if (requestCode != 44) {
            return;
        }
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setRecordButtonListener(activity);
            AudioEffectsController.checkExtraEffects(activity,
                    new VisualizerPreferenceListener(activity));
        } else {
            try {
                Toast.makeText(activity, R.string.hpdetail_request_audio_warning, Toast.LENGTH_LONG)
                        .show();
            } catch (WindowManager.BadTokenException badToken) {
                // Toast can't be shown because the activity is gone.
            }
        }
    }

    /**
     * isRecording is cleared first, so a later onSessionStateChanged raises another dialog only if
     * something sets isRecording again. The dialog cannot be cancelled, so its finish button,
     * which calls onSessionStopped, is the only way out.
     */
    private static void showStopDialog(final HPDetailActivity activity) {
        activity.isRecording = false;
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
        dialog.title(activity.getString(R.string.hpdetail_stopfinish_title));
        dialog.content(activity.getString(R.string.hpdetail_stopfinish_content));
        dialog.positiveText(activity.getString(R.string.action_finish));
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                onSessionStopped(activity);
            }
        });
        DialogStyler.apply(dialog, activity);
        dialog.cancelable(false);
        try {
            // Not shown while the activity is finishing; BadTokenException means the window is
            // already gone.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException badToken) {
            // Dialog can't be shown because the activity is gone.
        } catch (IllegalArgumentException e) {
            // When MaterialDialog throws IllegalArgumentException, the same title, text and finish
            // action are shown in an AppCompat AlertDialog instead.
            AlertDialog.Builder dialogCompat = new AlertDialog.Builder(activity);
            dialogCompat.setPositiveButton(activity.getString(R.string.action_finish),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onSessionStopped(activity);
                        }
                    });
            dialogCompat.setMessage(activity.getString(R.string.hpdetail_stopfinish_content));
            dialogCompat.setTitle(activity.getString(R.string.hpdetail_stopfinish_title));
            dialogCompat.setCancelable(false);
            Dialog builtDialog = dialogCompat.create();
            try {
                if (!activity.isFinishing()) {
                    builtDialog.show();
                }
            } catch (WindowManager.BadTokenException badToken) {
                // Dialog can't be shown because the activity is gone.
            } catch (IllegalArgumentException e1) {
                // Dialog can't be shown because the activity is gone.
            }
        }
    }

    /**
     * Each stop click ends the session through onSessionStopped, whatever state the recorder is
     * in.
     */
    private static void setStopButtonListener(final HPDetailActivity activity) {
        Button stop = (Button) activity.findViewById(R.id.hpdetail_button_stop);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSessionStopped(activity);
            }
        });
    }

    /**
     * No-signal layout: warning icon and text, stop button shown and armed, start button shown
     * with its listener unchanged, and slider enabled.
     */
    public static void showIdleState(HPDetailActivity activity) {
        TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
        stateTV.setText(activity.getString(R.string.headphone_nosignal_vertical_lc));
        ((Button) activity.findViewById(R.id.hpdetail_button_stop)).setVisibility(View.VISIBLE);
        setStopButtonListener(activity);
        setStartStopVisibility(activity, false);
        showWarningIcons(activity);
        setVolumeSeekBarEnabled(activity, true);
    }

    /**
     * Paused layout: re-arms the start button through the permission check but keeps the slider
     * disabled.
     */
    public static void showPausedState(HPDetailActivity activity) {
        TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
        stateTV.setText(activity.getString(R.string.hpdetail_record_pause));
        requestRecordPermissionAndStart(activity);
        setStartStopVisibility(activity, false);
        setVolumeSeekBarEnabled(activity, false);
    }

    /**
     * Releases and drops the recorder, restores the stopped layout with the slider enabled and the
     * volume capped, and clears isRecording.
     */
    public static void onSessionStopped(HPDetailActivity activity) {
        Button stop = (Button) activity.findViewById(R.id.hpdetail_button_stop);
        //Clean up audio recorder
        if (activity.dataController != null) {
            activity.dataController.state = 0;
            activity.dataController.release();
        }
        activity.dataController = null;

        setStartStopVisibility(activity, false);
        stop.setVisibility(View.GONE);
        setVolumeSeekBarEnabled(activity, true);
        capVolumeForSafety(activity);
        activity.isRecording = false;
        // Same choice as in initDetailView, except that the reset action is
        // ResetProfileClickListener.
        if (!activity.sessionActive || activity.headphone.profile == null) {
            showHeadphoneIcons(activity);
            requestRecordPermissionAndStart(activity);
        } else {
            TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
            stateTV.setText(activity.getString(R.string.hpdetail_finished_equalizer));

            showIdleIcons(activity);
            Button reset = (Button) activity.findViewById(R.id.hpdetail_button_start);
            reset.setOnClickListener(new ResetProfileClickListener(activity));
        }
    }

    /**
     * Sets the status text for the reported state and advances the recorder. State 3 moves it to
     * 2. State 4 moves it to 5 and locks the slider. State 2 decides between finished and resume.
     * It returns early when the layout has no status view.
     */
    public static void onSessionStateChanged(HPDetailActivity activity, int state) {
        TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
        if (stateTV == null) {
            return;
        }
        switch (state) {
            case 3:
                stateTV.setText(activity.getString(R.string.headphone_recording_lc));
                if (activity.dataController != null) {
                    activity.dataController.setState(2);
                }
                break;
            case 4:
                stateTV.setText(activity.getString(R.string.hpdetail_speaker_inqueue));
                setVolumeSeekBarEnabled(activity, false);
                if (activity.dataController != null) {
                    activity.dataController.setState(5);
                }
                break;
            case 2:
                // With no recorder there is nothing to evaluate. A complete recorder gives the
                // finished layout. On the first incomplete report, it shows the resume warning and
                // re-arms start. On later ones the volume decides: below the stream maximum the
                // warning repeats, at the maximum the measurement counts as finished. Example:
                // with maximum 15 and current 15, a second report finishes even though
                // isComplete() is false.
                AudioRecorder startRecorder = activity.dataController;
                if (startRecorder == null) {
                    break;
                } else if (startRecorder.isComplete()) {
                    activity.resumeRequested = false;
                    showFinishedState(activity, stateTV);
                    setVolumeSeekBarEnabled(activity, false);
                } else if (!activity.resumeRequested) {
                    activity.resumeRequested = true;
                    showWarningIcons(activity);
                    stateTV.setText(activity.getString(R.string.equalizer_speaker_continue_warning));
                    requestRecordPermissionAndStart(activity);
                    setStartStopVisibility(activity, false);
                    setVolumeSeekBarEnabled(activity, false);
                } else {
                    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    int mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (mCurrentVolume != mMaxVolume) {
                        activity.resumeRequested = true;
                        showWarningIcons(activity);
                        stateTV.setText(activity.getString(R.string.equalizer_speaker_continue_warning));
                        requestRecordPermissionAndStart(activity);
                        setStartStopVisibility(activity, false);
                        setVolumeSeekBarEnabled(activity, false);
                        setVolumeSeekBarEnabled(activity, true);
                    } else {
                        activity.resumeRequested = false;
                        showFinishedState(activity, stateTV);
                        setVolumeSeekBarEnabled(activity, false);
                    }
                }
                break;

        }

        if (activity.isRecording) {
            showStopDialog(activity);
        }
    }

    /**
     * Builds tempProfile from the recorder's preamp, loudness and measurements, named after the
     * device. Nothing happens without a recorder. The stored equalization is dropped only during
     * an active session.
     */
    public static void saveTempProfile(final HPDetailActivity activity) {
        if (activity.dataController != null) {
            if (activity.sessionActive) {
                activity.headphone.profileEqualization = null;
            }
            activity.headphone.tempProfileEq = null;
            activity.headphone.tempProfile = new HPProfile();
            activity.headphone.tempProfile.preampDb = activity.dataController.preampDb;
            activity.headphone.tempProfile.loudnessDb = activity.dataController.loudnessDb;
            // The profile gets its own ArrayList, so later changes to the recorder's list do not
            // reach it. The measurement objects themselves are shared.
            activity.headphone.tempProfile.measurements = new ArrayList<>();
            activity.headphone.tempProfile.profileName = DeviceUtils.getDeviceName();
            activity.headphone.tempProfile.measurements.addAll(activity.dataController.measurements);
        }
    }

    /**
     * Every path through this listener removes it from the clicked view. Each arming therefore
     * serves one click, and another step must re-arm the button.
     */
    static void setRecordButtonListener(final HPDetailActivity activity) {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click stops other media, then creates a recorder with the activity as
                // listener, starts it, and feeds its spectrum buffer to the analyzer view. If
                // start() throws IllegalArgumentException, the no-signal layout is shown and the
                // state switch is skipped.
                if (activity.dataController == null) {
                    MediaKeys.stopMedia(activity);
                    //start audio recorder and get reference to spectrum view
                    activity.dataController = new AudioRecorder(activity);
                    activity.dataController.setListener(activity);
                    try {
                        activity.dataController.start();
                        SpectrumAnalyzerView sp = (SpectrumAnalyzerView) activity.findViewById(R.id.hpdetail_audiorecorder_spectrum);
                        sp.attachRecorder(activity.dataController.spectrumBuffer);
                    } catch (IllegalArgumentException e2) {
                        TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
                        stateTV.setText(activity.getString(R.string.headphone_nosignal_vertical_lc));
                        showWarningIcons(activity);
                        ((Button) activity.findViewById(R.id.hpdetail_button_stop)).setVisibility(View.VISIBLE);
                        setStopButtonListener(activity);
                        setStartStopVisibility(activity, false);
                        v.setOnClickListener(null);
                        return;
                    }

                }
                v.setOnClickListener(null);
                TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
                // State 0 shows all three status images and moves to 1. State 1 locks the slider,
                // shows stop and pause, and moves to 3. State 2 does the same for recording and
                // moves to 4. Any other state only consumes the click.
                switch (activity.dataController.state) {
                    case 0:
                        activity.findViewById(R.id.hpdetail_speaker_signal).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.hpdetail_recording_mic).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.hpdetail_microphone_img).setVisibility(View.VISIBLE);
                        ImageView iv1 = (ImageView) activity.findViewById(R.id.hpdetail_speaker_signal);
                        ImageView iv2 = (ImageView) activity.findViewById(R.id.hpdetail_microphone_img);
                        ImageView iv3 = (ImageView) activity.findViewById(R.id.hpdetail_recording_mic);

                        try {
                            SVG speakerSignalIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_speaker_signal);
                            SVG microphoneIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_microphone);
                            SVG recordingMicrophoneIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_recording_microphone);

                            PictureDrawable pd1 = new PictureDrawable(speakerSignalIcon.renderToPicture());
                            PictureDrawable pd2 = new PictureDrawable(microphoneIcon.renderToPicture());
                            PictureDrawable pd3 = new PictureDrawable(recordingMicrophoneIcon.renderToPicture());

                            iv1.setImageDrawable(pd1);
                            iv2.setImageDrawable(pd2);
                            iv3.setImageDrawable(pd3);
                        } catch (SVGParseException e1) {
                            e1.printStackTrace();
                        }

                        activity.dataController.setState(1);
                        break;
                    case 1:
                        showReadyIcons(activity);
                        //set visibility of start/stop buttons
                        setVolumeSeekBarEnabled(activity, false);
                        activity.findViewById(R.id.hpdetail_button_stop).setVisibility(View.VISIBLE);
                        stateTV.setText(activity.getString(R.string.headphone_playnoise_nosound));
                        setStartStopVisibility(activity, true);
                        activity.dataController.setState(3);
                        break;
                    case 2:
                        stateTV.setText(activity.getString(R.string.headphone_recording_nosound));
                        setStartStopVisibility(activity, true);
                        //disable volume control
                        setVolumeSeekBarEnabled(activity, false);
                        showReadyIcons(activity);
                        activity.dataController.setState(4);
                        break;
                }
            }
        };
        Button record = (Button) activity.findViewById(R.id.hpdetail_button_start);
        record.setOnClickListener(onClickListener);
    }

    /**
     * Waiting layout: grey speaker and recording-mic icons, the single microphone image hidden,
     * and the connected text.
     */
    static void showHeadphoneIcons(final HPDetailActivity activity) {
        activity.findViewById(R.id.hpdetail_speaker_signal).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.hpdetail_recording_mic).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.hpdetail_microphone_img).setVisibility(View.GONE);
        ImageView iv1 = (ImageView) activity.findViewById(R.id.hpdetail_speaker_signal);
        ImageView iv3 = (ImageView) activity.findViewById(R.id.hpdetail_recording_mic);
        try {
            SVG speakerSignalIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_speaker_signal_gray);
            SVG recordingMicrophoneIcon = SVG.getFromResource(activity.getResources(), R.raw.ic_vector_status_recording_microphone_gray);

            PictureDrawable pd1 = new PictureDrawable(speakerSignalIcon.renderToPicture());
            PictureDrawable pd3 = new PictureDrawable(recordingMicrophoneIcon.renderToPicture());

            iv1.setImageDrawable(pd1);
            iv3.setImageDrawable(pd3);
        } catch (SVGParseException e1) {
            e1.printStackTrace();
        }

        TextView stateTV = (TextView) activity.findViewById(R.id.hpdetail_stateTV1);
        stateTV.setText(activity.getString(R.string.headphone_update_connected_lc));
    }
}
