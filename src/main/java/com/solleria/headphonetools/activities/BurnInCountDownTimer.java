/*
 * Counts down a burn-in run in 5 ms ticks and shows the remaining time as minutes, seconds and
 * milliseconds. On finish it credits the whole duration to the current headphone, queues a
 * database update, pauses audio and animation, restores the controls and has the screen recreated.
 */
package com.solleria.headphonetools.activities;

import android.os.CountDownTimer;
import android.widget.RadioButton;
import android.widget.TextView;

import requests.BackupRequest;
import headphones.db.HeadphoneDbManager;
import app.music.DeviceUtils;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class BurnInCountDownTimer extends CountDownTimer {
    final long totalMillis;
    final BurnInActivity activity;

    BurnInCountDownTimer(BurnInActivity burnInActivity, long millisInFuture, long timeToRun) {
        // The tick interval is 5 ms, so onTick refreshes the remaining-time text many times per
        // second.
        super(millisInFuture, 5);
        this.activity = burnInActivity;
        totalMillis = timeToRun;
    }

    @Override
    public void onFinish() {
        ((HeadphonesEqualizer)activity.getApplicationContext()).getHeadphone().burnInTime += (double)this.totalMillis;
        HeadphoneDbManager.getInstance(this.activity);
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_HP, ((HeadphonesEqualizer)activity.getApplicationContext()).getHeadphone()));
        // Any exception in these UI steps is swallowed, so the recreateLater call after the block
        // still runs.
        try {
            this.activity.player.pause();
            this.activity.visualizer.requestStop();
            TextView timerText = (TextView) activity.findViewById(R.id.timerText);
            timerText.setText("00:00:000");
            if (this.activity.radioGroup != null) {
                for (int i = 0; i < activity.radioGroup.getChildCount(); ++i) {
                    RadioButton radioButton = (RadioButton) activity.radioGroup.getChildAt(i);
                    radioButton.setEnabled(true);
                }
            }
            if (activity.toggleButton != null) {
                activity.toggleButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.start));
            }
        } catch (Exception e) {
        }
        DeviceUtils.recreateLater(this.activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 125678 ms remaining gives 125 seconds, that is 2 minutes, 5 seconds and 678 ms,
        // shown as "02:05:678".
        int seconds = (int)(millisUntilFinished / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        String milliseconds = String.format("%03d", (int)(millisUntilFinished % 1000));
        String sec = String.format("%02d", seconds);
        String min = String.format("%02d", minutes);
        activity.timerText.setText(new StringBuilder("").append(min).append(":").append(sec).append(":").append(milliseconds).toString());
    }
}
