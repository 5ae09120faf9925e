/*
 * Plays looping pink or white noise to burn in headphones. The display either counts up with a
 * main-thread ticker or counts down with a BurnInCountDownTimer, depending on whether a minute
 * count was entered. Stopping adds the run time to the application's current headphone's
 * burnInTime, queues a database update and has the screen recreated. A seek bar tracks the music
 * stream volume. It is kept in sync by a broadcast receiver registered in onPostResume and
 * unregistered in onPause.
 */
package com.solleria.headphonetools.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import requests.BackupRequest;
import headphones.db.HeadphoneDbManager;
import premium.offer.PremiumOffers;
import app.music.DeviceUtils;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.VisualizerView;

public class BurnInActivity extends AppCompatActivity {
    RadioGroup radioGroup;
    ImageButton toggleButton;
    VisualizerView visualizer;
    /**
     * True from a start click until the stop click; the toggle button uses it to choose between
     * stopping and resetting.
     */
    private boolean running;
    /**
     * Tells the stop path which timer to cancel: the countdown, or the ticker posted on
     * tickHandler.
     */
    private boolean usingCountdown;
    private CountDownTimer countDownTimer;
    MediaPlayer player;
    /**
     * Only tickRunnable writes elapsedMillis, so it holds time only for count-up runs;
     * accumulatedMillis sums completed runs.
     */
    long elapsedMillis = 0;
    long accumulatedMillis = 0;
    private long startTime = 0;
    TextView timerText;
    /**
     * Re-reads the music stream volume into the seek bar whenever the system reports a volume
     * change.
     */
    BroadcastReceiver volumeReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            BurnInActivity.updateVolumeBar(BurnInActivity.this);
        }
    };

    @Override
    public void onBackPressed() {
        // Cancels both timers before releasing the player so no tick or finish callback touches a
        // released player after leaving.
        super.onBackPressed();
        this.tickHandler.removeCallbacks(this.tickRunnable);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
        PremiumOffers.ActivityOfferLauncher.launchOffer(this);
    }

    // The stop button only pauses the player before the screen is recreated; it is released here.
    @Override
    protected void onDestroy() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }

    /**
     * The seek bar's max is set to the stream maximum in onCreate, so the volume index is used
     * directly as progress.
     */
    static void updateVolumeBar(BurnInActivity burnInActivity) {
        AudioManager audioManager = (AudioManager) burnInActivity.getSystemService("audio");
        SeekBar seekBar = (SeekBar) burnInActivity.findViewById(R.id.sbVolume);
        int streamVolume = audioManager.getStreamVolume(3);
        seekBar.setProgress(streamVolume);
    }

    /**
     * Pink noise is chosen only when the pink button is checked; any other state, including no
     * selection, plays white noise.
     */
    static void startPlayback(BurnInActivity burnInActivity) {
        int i;
        burnInActivity.radioGroup = (RadioGroup) burnInActivity.findViewById(R.id.burninRadioGroup);
        if (burnInActivity.radioGroup.getCheckedRadioButtonId() == R.id.pinkNoiseButton) {
            i = 11;
        } else {
            i = 22;
        }
        if (burnInActivity.player != null) {
            // Frees the previous player before it is replaced, since the field is about to be
            // overwritten.
            burnInActivity.player.release();
        }
        int i2 = R.raw.white;
        if (i == 11) {
            i2 = R.raw.pink;
        }
        burnInActivity.player = MediaPlayer.create(burnInActivity, i2);
        // Locks the noise choice while playing; the radios are re-enabled by a reset or when the
        // countdown finishes.
        for (int i3 = 0; i3 < burnInActivity.radioGroup.getChildCount(); i3++) {
            RadioButton radioButton = (RadioButton) burnInActivity.radioGroup.getChildAt(i3);
            radioButton.setEnabled(false);
        }
        burnInActivity.player.setLooping(true);
        burnInActivity.player.start();
    }

    /**
     * The same value is both the countdown length and the amount credited on finish.
     */
    static void startCountdown(BurnInActivity burnInActivity, long timeToRun) {
        burnInActivity.countDownTimer = new BurnInCountDownTimer(burnInActivity, timeToRun, timeToRun);
        burnInActivity.countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);

        // Feature 1 is the no-title window feature, which must be requested before setContentView.
        requestWindowFeature(1);

        setContentView(R.layout.activity_burnin);
        this.visualizer = (VisualizerView) findViewById(R.id.visualizerView);
        this.timerText = (TextView) findViewById(R.id.timerText);
        ImageButton resetButton = (ImageButton) findViewById(R.id.buttonReset);
        this.toggleButton = (ImageButton) findViewById(R.id.buttonStartStop);

        // Despite its id, this button starts a session, and it does nothing while one is already
        // running.
        resetButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String editTextContent;
                if (!BurnInActivity.this.running) {
                    // Captured before playback starts so tickRunnable measures elapsed time from
                    // this click.
                    BurnInActivity.this.startTime = SystemClock.uptimeMillis();
                    BurnInActivity.startPlayback(BurnInActivity.this);
                    long timeToRun = 0;
                    EditText editText = (EditText) BurnInActivity.this.findViewById(R.id.editText);
                    if ((editTextContent = editText.getText().toString()) != null && !editTextContent.equals("")) {
                        // Minutes become milliseconds: "15" gives 15 × 60 × 1000 = 900000; an
                        // empty field leaves 0, which selects count-up mode.
                        timeToRun = Long.parseLong(editTextContent) * 60 * 1000;
                    }
                    if (timeToRun == 0) {
                        BurnInActivity.this.usingCountdown = false;
                        BurnInActivity.this.tickHandler.postDelayed(BurnInActivity.this.tickRunnable, 0);
                    } else {
                        BurnInActivity.this.usingCountdown = true;
                        BurnInActivity.startCountdown(BurnInActivity.this, timeToRun);
                    }
                    BurnInActivity.this.visualizer.startAnimation();
                    BurnInActivity.this.toggleButton.setImageDrawable(BurnInActivity.this.getResources().getDrawable(R.drawable.stop));
                    BurnInActivity.this.running = true;
                }
            }
        });
        // Three cases: while running, stop and credit the time; when the display already reads
        // zero, do nothing; otherwise reset the display and counters.
        this.toggleButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (BurnInActivity.this.running) {
                    if (!BurnInActivity.this.usingCountdown) {
                        BurnInActivity.this.tickHandler.removeCallbacks(BurnInActivity.this.tickRunnable);
                    } else {
                        BurnInActivity.this.countDownTimer.cancel();
                    }
                    // A countdown run never updates elapsedMillis, so only count-up time is added
                    // here; a completed countdown is credited in BurnInCountDownTimer.onFinish.
                    BurnInActivity.this.accumulatedMillis += BurnInActivity.this.elapsedMillis;
                    if (BurnInActivity.this.player != null) {
                        BurnInActivity.this.player.pause();
                    }
                    BurnInActivity.this.visualizer.requestStop();
                    // If no headphone is loaded yet, the credit is applied in the loader's onReady
                    // callback instead of immediately.
                    if (((HeadphonesEqualizer)BurnInActivity.this.getApplicationContext()).getHeadphone() != null) {
                        ((HeadphonesEqualizer)BurnInActivity.this.getApplicationContext()).getHeadphone().burnInTime += (double) BurnInActivity.this.accumulatedMillis;
                    } else {
                        EqualizerController.getEqController(BurnInActivity.this).loadHeadphone(new EqualizerController.EqualizerCallback(){

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onReady() {
                                ((HeadphonesEqualizer)BurnInActivity.this.getApplicationContext()).getHeadphone().burnInTime += (double) BurnInActivity.this.accumulatedMillis;
                            }
                        });
                    }
                    BurnInActivity burnInActivity = BurnInActivity.this;
                    TextView tv = (TextView) burnInActivity.findViewById(R.id.tvHeadphoneInfo);
                    if (((HeadphonesEqualizer)burnInActivity.getApplicationContext()).getHeadphone() != null) {
                        // burnInTime is in milliseconds, shown as minutes with one decimal:
                        // 5430000 / 1000 / 60 = 90.5, so the text ends in "90.5 min".
                        tv.setText(burnInActivity.getString(R.string.text_totalburnin) + " " + String.format("%.1f", ((HeadphonesEqualizer)burnInActivity.getApplicationContext()).getHeadphone().burnInTime / 1000 / 60) + " min");

                        Animation animation = AnimationUtils.loadAnimation(burnInActivity, R.anim.highlight);
                        tv.startAnimation(animation);
                    } else {
                        // Without a current headphone, the user is told (unless the screen is
                        // already closing) and the screen is closed.
                        if (!burnInActivity.isFinishing()) {
                            Toast.makeText((Context)burnInActivity, (int)R.string.toast_headphone_bookmark_not_set, (int)1).show();
                        }
                        burnInActivity.finish();
                    }
                    BurnInActivity.this.running = false;
                    BurnInActivity.this.toggleButton.setImageDrawable(BurnInActivity.this.getResources().getDrawable(R.drawable.start));
                    HeadphoneDbManager.getInstance((Context) BurnInActivity.this);
                    HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_HP, ((HeadphonesEqualizer)BurnInActivity.this.getApplicationContext()).getHeadphone()));
                    DeviceUtils.recreateLater(BurnInActivity.this);
                } else if (BurnInActivity.this.timerText.getText().equals("00:00:000")) {
                } else {
                    BurnInActivity.this.tickHandler.removeCallbacks(BurnInActivity.this.tickRunnable);
                    BurnInActivity.this.elapsedMillis = 0;
                    BurnInActivity.this.accumulatedMillis = 0;
                    BurnInActivity.this.startTime = 0;
                    BurnInActivity.this.timerText.setText("00:00:000");
                    // radioGroup is assigned only in startPlayback, so it is null if nothing has
                    // been played yet.
                    if (BurnInActivity.this.radioGroup != null) {
                        for (int i = 0; i < BurnInActivity.this.radioGroup.getChildCount(); ++i) {
                            RadioButton radioButton = (RadioButton) BurnInActivity.this.radioGroup.getChildAt(i);
                            radioButton.setEnabled(true);
                        }
                    }
                }
            }
        });
        SeekBar volumeSeekbar = (SeekBar) findViewById(R.id.sbVolume);
        AudioManager audioManager = (AudioManager)this.getSystemService("audio");
        // The range is 0 to the stream's maximum index, so progress values map one-to-one onto
        // volume steps.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(3));
        volumeSeekbar.setProgress(audioManager.getStreamVolume(3));
        volumeSeekbar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver was not registered; the catch covers a pause
        // with no matching registration.
        try {
            this.unregisterReceiver(this.volumeReceiver);
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        AudioManager audioManager = (AudioManager)this.getSystemService("audio");
        SeekBar seekBar = (SeekBar) this.findViewById(R.id.sbVolume);
        // The volume may have changed while the screen was in the background, so the bar is
        // refreshed before listening again.
        seekBar.setProgress(audioManager.getStreamVolume(3));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(this.volumeReceiver, filter);
    }

    // One handler posts and removes the ticker: removeCallbacks only finds what its own handler posted.
    final Handler tickHandler = new Handler(Looper.getMainLooper());

    // Updates the elapsed-time display and reposts itself until removed
    private Runnable tickRunnable = new Runnable(){

        @Override
        public void run() {
            // Example: accumulatedMillis 0 and elapsedMillis 83456 give 83 seconds, that is 1
            // minute, 23 seconds and 456 ms, shown as "01:23:456". Minutes are not wrapped at 60.
            BurnInActivity.this.elapsedMillis = SystemClock.uptimeMillis() - BurnInActivity.this.startTime;
            long timeMillis = BurnInActivity.this.accumulatedMillis + BurnInActivity.this.elapsedMillis;
            long finalTime = timeMillis;
            int seconds = (int)(timeMillis / 1000);
            int minutes = seconds / 60;
            seconds %= 60;
            int milliseconds = (int)(finalTime % 1000);
            String milliString = String.format("%03d", milliseconds);
            String secondString = String.format("%02d", seconds);
            String minuteString = String.format("%02d", minutes);
            BurnInActivity.this.timerText.setText(new StringBuilder("").append(minuteString).append(":").append(secondString).append(":").append(milliString).toString());
            // A zero delay reposts at once, so the display refreshes as often as the main looper
            // allows until removeCallbacks is called on tickHandler.
            BurnInActivity.this.tickHandler.postDelayed(this, 0);
        }
    };

}
