/*
 * One-shot timer task scheduled by HPDetailActivity 500 ms after it sends a media pause key. It
 * broadcasts a playstatechanged intent whose playing extra is the current isMusicActive value,
 * sets the activity's playbackBroadcasted flag, and cancels its own Timer so the timer thread
 * ends. It runs on the Timer thread.
 */
package com.solleria.headphonetools.activities.detailactivity;

import android.content.Intent;
import android.media.AudioManager;

import java.util.Timer;
import java.util.TimerTask;

final class MusicStateBroadcastTask extends TimerTask {

    final AudioManager audioManager;
    final HPDetailActivity activity;
    final Timer timer;

    MusicStateBroadcastTask(AudioManager objAudioManager, HPDetailActivity activity, Timer timer) {
        this.activity = activity;
        this.audioManager = objAudioManager;
        this.timer = timer;
    }

    @Override
    public void run() {
        Intent part = new Intent("com.android.music.playstatechanged");
        part.putExtra("playing", audioManager.isMusicActive());
        activity.getApplicationContext().sendBroadcast(part);
        activity.playbackBroadcasted = true;
        timer.cancel();
    }
}
