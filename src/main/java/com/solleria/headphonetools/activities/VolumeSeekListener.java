/*
 * Writes seek bar progress straight to the music stream volume. If the system refuses the change,
 * it tells the user and moves the bar back to the real volume.
 */
package com.solleria.headphonetools.activities;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solleria.headphonetools.R;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BurnInActivity activity;

    VolumeSeekListener(BurnInActivity burnInActivity) {
        this.activity = burnInActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager audioManager = (AudioManager)activity.getSystemService("audio");
        try {
            // Flags 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(3, progress, 0);
        } catch (SecurityException securityException) {
            if (!activity.isFinishing()) {
                Toast.makeText((Context)activity, (int)R.string.volume_setting_not_allowed, (int)1)
                        .show();
                // This setProgress triggers this method again with the current volume, which
                // succeeds as a no-op change.
                seekBar.setProgress(audioManager.getStreamVolume(3));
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
