/*
 * Applies slider moves to the music stream volume, one progress step per volume index, because
 * initDetailView sets the slider max to the stream max. After each successful change it copies
 * SpectrumRecorder.recording into activity.isRecording. DetailViews reads that flag to decide
 * whether to raise the stop dialog.
 */
package app.headphone.detail;

import android.content.Context;
import android.media.AudioManager;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.utils.audio.recorder.SpectrumRecorder;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HPDetailActivity activity;

    VolumeSeekBarListener(HPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        try {
            // fromUser is not checked, so programmatic setProgress calls such as syncVolumeSlider
            // also set the stream volume.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            activity.isRecording = SpectrumRecorder.recording;
        } catch (SecurityException e) {
            // When the system refuses the change, the slider snaps back to the real volume and a
            // short notice is shown.
            seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            try {
                Toast.makeText(activity, R.string.volume_cant_change, Toast.LENGTH_SHORT)
                        .show();
            } catch (WindowManager.BadTokenException e1) {
                // Toast can't be shown because the activity is gone.
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
