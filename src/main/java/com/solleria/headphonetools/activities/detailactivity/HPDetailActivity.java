/*
 * Runs a four-page wizard for one headphone: calibration, equalization, device info and review.
 * Pages change through setCurrentItem calls in onClick for the back, forward and skip buttons.
 * onPageSelected maps the page index to currentStage and reshapes the shared buttons for that
 * stage, while helper classes act on this activity's public fields. Recorder callbacks are posted
 * to the UI thread. onCreate pauses music, schedules an equalizer stop and saves the volume before
 * openDetail runs; initLayout builds the pager and calls setupActivity once the page views can be
 * found.
 */
package com.solleria.headphonetools.activities.detailactivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.NonSwipeableViewPager;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import headphones.db.HeadphoneDbManager;
import app.headphone.detail.DetailEqualizerHelper;
import detail.DetailSetupHelper;
import app.headphone.detail.DetailViews;
import app.headphone.detail.HeadphoneDetailHelper;
import detail.StageLayoutHelper;
import model.DetailStage;
import com.solleria.headphonetools.activities.detailactivity.fragments.CalibrationFragment;
import com.solleria.headphonetools.activities.detailactivity.fragments.EqualizationFragment;
import com.solleria.headphonetools.activities.detailactivity.fragments.InfosFragment;
import com.solleria.headphonetools.activities.detailactivity.fragments.ReviewFragment;
import app.media.CachingObjectProvider;
import recording.AudioRecorder;
import com.afollestad.materialdialogs.MaterialDialog;
import tasks.BackgroundTask;
import app.dialog.DialogStyler;
import ui.InputValidator;
import app.music.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Timer;

/**
 * Serves as the pager's page-change listener, the click handler for the action buttons, and the
 * recorder's RecordingListener (onStateChanged, onNoSignal, onPaused).
 */
public class HPDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AudioRecorder.RecordingListener {

    /**
     * Flags shared with the helper classes. Of these, this class sets only equalizerActive, in
     * onCreate, where it is true exactly when EqualizationService was active at creation.
     */
    public boolean dialogShown = false, finishRequested = false, resumeRequested, fromNotification = false, equalizerActive;
    public Headphone headphone;
    /**
     * The recorder whose state field onPause reads; if it is still null there, the
     * NullPointerException is swallowed and no session stop happens.
     */
    public AudioRecorder dataController;
    public HeadphoneDbManager profileStore;
    public boolean isRecording;
    /**
     * sessionActive gates the other-device warning in initLayout. legacyMode keeps the legacy-mode
     * preference as it was before onCreate stores false. playbackBroadcasted is set by
     * MusicStateBroadcastTask after its broadcast.
     */
    public boolean sessionActive, equalizerEnabled, legacyMode, playbackBroadcasted;
    public MultiplePermissionsRequester permissionsRequester;
    /**
     * Music stream volume saved in onCreate before capVolumeForSafety runs, so it holds the level
     * from before any cap.
     */
    public int originalVolume;
    private NonSwipeableViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Starts at Calibration to match page 0; onPageSelected keeps it in step with the pager, and
     * onClick and onStateChanged branch on it.
     */
    private DetailStage currentStage = DetailStage.Calibration;

    /**
     * Registered in onStart and removed in onStop, so the volume slider follows system volume
     * changes only between those calls; any exception from the resync is printed instead of
     * escaping onReceive.
     */
    public BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                DetailViews.syncVolumeSlider(HPDetailActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called once from initLayout's background task, after txt_scroll can be found. It applies the
     * current stage's layout, hides both back and forward, then binds the detail views and
     * equalizer profile buttons. The volume slider is synced only while on the calibration stage.
     */
    static void setupActivity(HPDetailActivity activity) {
        StageLayoutHelper.applyStage(activity);
        activity.findViewById(R.id.action_back).setVisibility(View.GONE);
        activity.findViewById(R.id.action_forward).setVisibility(View.GONE);
        DetailViews.initDetailView(activity);
        DetailEqualizerHelper.bindProfileButtons(activity);
        DetailSetupHelper.prepare(activity);
        if (activity.currentStage.equals(DetailStage.Calibration))
            DetailViews.syncVolumeSlider(activity);
    }

    public DetailStage getCurrentStage() {
        return currentStage;
    }

    @Override
    public void onStateChanged(final int state) {
        // The view updates are posted with runOnUiThread so they run on the UI thread whatever
        // thread the recorder calls from; state is final so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetailViews.onSessionStateChanged(HPDetailActivity.this, state);
                // The armed recorder waits for the next tap on the record button.
                if (state == 1) {
                    DetailViews.retryRecording(HPDetailActivity.this);
                }
                // A finished calibration (state 4 answered, recorder at 5) replaces the temp
                // profile, also one a reset emptied, and lets the user go on, as a(0) does.
                if (state == 4 && currentStage == DetailStage.Calibration) {
                    resetToCalibration();
                }
            }
        });
    }

    @Override
    public void onNoSignal() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetailViews.showIdleState(HPDetailActivity.this);
            }
        });
    }

    @Override
    public void onPaused() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetailViews.showPausedState(HPDetailActivity.this);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps the page index to a stage (0 Calibration, 1 Equalization, 2 Infos, 3 Review, the order
     * PagerAdapter uses); any other index leaves currentStage unchanged. Each stage then reapplies
     * its layout and hides the buttons that don't apply to it.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                currentStage = DetailStage.Calibration;
                break;
            case 1:
                currentStage = DetailStage.Equalization;
                break;
            case 2:
                currentStage = DetailStage.Infos;
                break;
            case 3:
                currentStage = DetailStage.Review;
                break;
        }
        switch (currentStage) {
            case Calibration:
                StageLayoutHelper.applyStage(this);
                findViewById(R.id.action_back).setVisibility(View.GONE);
                // On calibration the forward button is left as it is only when
                // finishSessionIfReady returns true; otherwise it is hidden.
                if (!DetailViews.finishSessionIfReady(this)) {
                    findViewById(R.id.action_forward).setVisibility(View.GONE);
                }
                break;
            case Infos:
                StageLayoutHelper.applyStage(this);
                findViewById(R.id.action_skip).setVisibility(View.GONE);
                break;
            case Equalization:
                StageLayoutHelper.applyStage(this);
                findViewById(R.id.action_skip).setVisibility(View.GONE);
                DetailEqualizerHelper.loadEqAsync(this);
                break;
            case Review:
                StageLayoutHelper.applyStage(this);
                findViewById(R.id.action_skip).setVisibility(View.GONE);
                TextView txt_scroll = (TextView) findViewById(R.id.txt_scroll);
                // Example: brand Acme, model X1, connection Wired, type Over-ear, impedance 32 and
                // an empty amplifier give the finished-session text, then "Acme - X1, Wired
                // Over-ear ", then the impedance phrase with 32.0, the ohms and "and" strings,
                // then the sound-like phrase. Impedance 0 drops the impedance clause, and a null
                // or empty amplifier drops the amplifier clause.
                String scrollTxt = getString(R.string.you_just_finished_the_calibration_session_with) + " " + headphone.brand + " - " + headphone.model;
                scrollTxt += ", " + headphone.connection + " " + headphone.type + " ";
                if (headphone.impedance != 0) {
                    scrollTxt += " " + getString(R.string.impedance_is) + " " + headphone.impedance + getString(R.string.ohms) + " " + getString(R.string.and);
                }
                if (headphone.amplifier != null && !headphone.amplifier.equals("")) {
                    scrollTxt += " " + getString(R.string.use_an_amplifier_called) + " " + headphone.amplifier + " " + getString(R.string.amplifier_suffix);
                }
                scrollTxt += " " + getString(R.string.and_they_sound_like);
                txt_scroll.setText(scrollTxt);
                Button butMainForward = (Button) findViewById(R.id.action_forward);
                // Relabels forward for the last page; the Review back branch in onClick sets it to
                // the finish string on leaving.
                butMainForward.setText(getString(R.string.save_progress));
                break;
        }
        // Requests an interstitial ad after every page selection, whichever button caused it.
        com.zipoapps.premiumhelper.PremiumHelper.getInstance().showInterstitialAd(HPDetailActivity.this, null, false, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Sets the content view and makes the root content view invisible. The adapter and pager are
     * created only when null. The offscreen limit equals the page count, 4, so every page stays
     * attached, and onClick and onPageSelected can find the Infos fields and txt_scroll from any
     * page.
     */
    public void initLayout() {
        setContentView(R.layout.act_detail);
        findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
        if (pagerAdapter == null) {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        }
        if (viewPager == null) {
            viewPager = (NonSwipeableViewPager) findViewById(R.id.detail_pager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.addOnPageChangeListener(this);
        }
        // Waits until the pages are inflated before setting up the views
        new BackgroundTask<Void, Void, Boolean>() {
            // The lookup is retried through publishProgress and onProgressUpdate every 75 ms until
            // txt_scroll is found. The loop then returns true, and onPostExecute calls
            // setupActivity. A NullPointerException from setup is printed, not thrown.
            View headerView;

            @Override
            public void onPreExecute() {
                headerView = findViewById(R.id.txt_scroll);
            }

            @Override
            public Boolean doInBackground(Void... arg0) {
                while (headerView == null) {
                    DeviceUtils.waitForTimer(75);
                    publishProgress();
                }
                return true;
            }

            @Override
            public void onProgressUpdate(Void... values) {
                headerView = findViewById(R.id.txt_scroll);
            }

            @Override
            public void onPostExecute(Boolean result) {
                try {
                    if (result) {
                        setupActivity(HPDetailActivity.this);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
        // With a session active and a profile present, a dialog warns when the profile's name
        // differs from this device's name. Any exception inside, such as from a null headphone or
        // profileName, is swallowed and no dialog appears. The isFinishing check and the
        // BadTokenException catch stop show from failing on a closing window.
        if (sessionActive) {
            try {
                if (headphone.profile != null) {
                    if (!headphone.profile.profileName.equals(DeviceUtils.getDeviceName())) {
                        //Warn user that the profile was created on another device
                        MaterialDialog.Builder dlg = new MaterialDialog.Builder(this);
                        dlg.title(getString(R.string.information));
                        dlg.content(getString(R.string.this_profile_was_created_on));
                        dlg.positiveText(getString(R.string.ok));
                        dlg.callback(new DismissDialogListener());
                        DialogStyler.apply(dlg, this);
                        try {
                            if (!isFinishing()) {
                                dlg.show();
                            }
                        } catch (WindowManager.BadTokenException ignored) {
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called by onStateChanged when a calibration finishes. It resets the detail views and saves
     * the temporary profile, then lays out the calibration page as onPageSelected's Calibration
     * case does, without changing currentStage or the pager position. The switch always takes its
     * single Calibration branch.
     */
    public void resetToCalibration() {
        DetailViews.resetDetailView(this);
        DetailViews.saveTempProfile(this);
        switch (DetailStage.Calibration) {
            case Calibration:
                StageLayoutHelper.applyStage(this);
                findViewById(R.id.action_back).setVisibility(View.GONE);
                if (!DetailViews.finishSessionIfReady(this)) {
                    findViewById(R.id.action_forward).setVisibility(View.GONE);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 203 is handled. On RESULT_OK the picked picture, cropped to its
        // centre square (a plain stand-in for the cropper library), is shown in
        // detail_device_icon; a picture that cannot be read shows the toast. Any other result
        // returns silently.
        if (requestCode == 203) {
            if (resultCode == RESULT_OK) {
                Bitmap bit = null;
                try {
                    Uri uri = data.getData();
                    InputStream in = getContentResolver().openInputStream(uri);
                    Bitmap picked = BitmapFactory.decodeStream(in);
                    in.close();
                    // Centre crop example: for a 1200x800 picture, side is 800, the square starts
                    // at x (1200-800)/2 = 200 and y 0, and it is then scaled to 256x256. A null
                    // data Intent or a null decode throws, leaves bit null and falls through to
                    // the toast.
                    int side = Math.min(picked.getWidth(), picked.getHeight());
                    Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
                    bit = Bitmap.createScaledBitmap(square, 256, 256, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bit != null) {
                    ((ImageView) findViewById(R.id.detail_device_icon)).setImageBitmap(bit);
                    return;
                }
            } else {
                return;
            }
            try {
                Toast.makeText(this, R.string.cannot_crop_image, Toast.LENGTH_SHORT).show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity here; it
        // only hands control to showExitConfirm.
        HeadphoneDetailHelper.showExitConfirm(this);
    }

    /**
     * Back and forward share one branch, and the current stage decides what they do; each move is
     * one page via setCurrentItem. On calibration, back does nothing and forward advances only
     * when finishSessionIfReady returns true. Leaving equalization either way stops the test
     * buttons, and forward also stops the session. On Infos, forward copies the form into
     * headphone first; on review, forward saves the headphone.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
            case R.id.action_forward:
                switch (currentStage) {
                    case Calibration:
                        if (view.getId() == R.id.action_forward && DetailViews.finishSessionIfReady(this)) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        break;
                    case Equalization:
                        DetailEqualizerHelper.stopTestButtons(this);
                        if (view.getId() == R.id.action_back) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        } else {
                            DetailViews.onSessionStopped(this);
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        break;
                    case Infos:
                        if (view.getId() == R.id.action_back) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        } else {
                            EditText brand = (EditText) findViewById(R.id.et_brand);
                            EditText model = (EditText) findViewById(R.id.et_model);
                            EditText impedance = (EditText) findViewById(R.id.et_impedance);
                            EditText amplifier = (EditText) findViewById(R.id.et_amp);

                            Spinner device_type = (Spinner) findViewById(R.id.spinner_DeviceType);
                            Spinner device_output = (Spinner) findViewById(R.id.spinner_DeviceOuput);

                            InputValidator iv = new InputValidator(getApplicationContext());
                            boolean model_validated = iv.validate(model, getString(R.string.this_input_is_mandatory));
                            boolean brand_validated = iv.validate(brand, getString(R.string.this_field_is_mandatory));

                            // When a mandatory field fails, defaults go into both the EditText and
                            // headphone. Brand becomes the unknown string. Model becomes the
                            // headphones_number string plus the list size: with 3 entries in
                            // HeadphonesEqualizer.headphones it gets " (3)". The other fields are
                            // copied the same way in both branches.
                            if (model_validated & brand_validated) {
                                headphone.brand = brand.getText().toString().trim();
                                headphone.model = model.getText().toString().trim();
                                headphone.type = device_type.getItemAtPosition(device_type.getSelectedItemPosition()).toString();
                                headphone.connection = device_output.getItemAtPosition(device_output.getSelectedItemPosition()).toString();
                                try {
                                    // Empty text gives 0 and "32" gives 32.0; text that
                                    // Double.parseDouble rejects, such as "32 ohm", also falls
                                    // back to 0.
                                    headphone.impedance = impedance.getText().toString().equals("") ? 0f : Double.parseDouble(impedance.getText().toString());
                                } catch (Exception e) {
                                    headphone.impedance = 0f;
                                }
                                // The amplifier text is stored untrimmed; the review summary skips
                                // its clause when it is empty.
                                headphone.amplifier = amplifier.getText().toString().equals("") ? "" : amplifier.getText().toString();
                            } else {
                                if (!brand_validated) {
                                    String unknown = getString(R.string.unknown);
                                    brand.setText(unknown);
                                    headphone.brand = unknown;
                                } else {
                                    headphone.brand = brand.getText().toString().trim();
                                }
                                if (!model_validated) {
                                    String newName = getString(R.string.headphones_number) + " (" + HeadphonesEqualizer.headphones.size() + ")";
                                    model.setText(newName);
                                    headphone.model = newName;
                                } else {
                                    headphone.model = model.getText().toString().trim();
                                }
                                headphone.type = device_type.getItemAtPosition(device_type.getSelectedItemPosition()).toString();
                                headphone.connection = device_output.getItemAtPosition(device_output.getSelectedItemPosition()).toString();
                                try {
                                    headphone.impedance = impedance.getText().toString().equals("") ? 0f : Double.parseDouble(impedance.getText().toString());
                                } catch (Exception e) {
                                    headphone.impedance = 0f;
                                }
                                headphone.amplifier = amplifier.getText().toString().equals("") ? "" : amplifier.getText().toString();
                            }
                            // The icon is the current drawable of detail_device_icon,
                            // JPEG-compressed at quality 75 and stored as Base64. A drawable that
                            // is null or is not a BitmapDrawable throws, the exception is
                            // swallowed, and icon keeps its old value.
                            Bitmap bm = null;
                            try {
                                bm = ((BitmapDrawable) ((ImageView) findViewById(R.id.detail_device_icon)).getDrawable()).getBitmap();
                            } catch (Exception e) {
                            }
                            if (bm != null) {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bm.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                                headphone.icon = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
                            }
                            // Hides the keyboard through the model field's window token before
                            // moving to the review page.
                            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(model.getWindowToken(), 0);
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        break;
                    case Review:
                        if (view.getId() == R.id.action_back) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                            ((Button) findViewById(R.id.action_forward)).setText(getString(R.string.finish));
                        } else {
                            HeadphoneDetailHelper.saveHeadphone(this);
                        }
                        break;
                }
                break;
            case R.id.action_skip:
                // Skip acts only on calibration: it stops the session, ignoring any exception, and
                // moves one page on to equalization.
                if (currentStage == DetailStage.Calibration) {
                    try {
                        DetailViews.onSessionStopped(this);
                    } catch (Exception e) {
                    }
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
        }
    }

    /**
     * Steps run in this order: music is paused, the equalizer stop is scheduled and the current
     * volume saved before the cap is applied, and openDetail runs last, once the fields are set.
     * The app-wide detailVisible flag set here is cleared in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsRequester = new MultiplePermissionsRequester(this, new String[]{"android.permission.RECORD_AUDIO"});
        ((HeadphonesEqualizer) getApplicationContext()).detailVisible = true;

        // requestWindowFeature has to come before any content is set; setContentView is called
        // later, in initLayout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Pause any playing music before the calibration starts
        AudioManager mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager.isMusicActive()) {
            // A down/up pair of media pause key events pauses playback; 500 ms later
            // MusicStateBroadcastTask reports the resulting play state from its timer thread.
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
            mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
            Timer timer = new Timer();
            timer.schedule(new MusicStateBroadcastTask(mAudioManager, HPDetailActivity.this, timer), 500);
        }

        if (EqualizationService.active) {
            equalizerActive = true;
            Timer timer = new Timer();
            timer.schedule(new EqualizerStopTask(getApplicationContext(), timer), 700);
        } else equalizerActive = false;

        originalVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        DetailViews.capVolumeForSafety(this);
        profileStore = HeadphoneDbManager.getInstance(this);
        CachingObjectProvider objProv = ((HeadphonesEqualizer) getApplicationContext()).getProvider();
        // The legacy-mode preference is read with default false and then stored as false, so its
        // earlier value survives only in legacyMode.
        legacyMode = (Boolean) objProv.get("pref_legacymode", false, Boolean.class);
        ((HeadphonesEqualizer) getApplicationContext()).getProvider().put(false, "pref_legacymode");

        HeadphoneDetailHelper.openDetail(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DetailViews.stopRecording(this);
        ((HeadphonesEqualizer) getApplicationContext()).detailVisible = false;
        DeviceUtils.clearTextLineCache();
    }

    /**
     * Each step has its own try, so a failure while stopping the test buttons does not skip the
     * session stop; that stop is skipped when the recorder state is 5.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            DetailEqualizerHelper.stopTestButtons(this);
        } catch (NullPointerException e) {
        }
        try {
            if (dataController.state != 5) {
                DetailViews.onSessionStopped(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DetailViews.onRecordPermissionResult(requestCode, grantResults, this);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(volumeReceiver, intentFilter);
    }

    /**
     * Errors from super.onStop and from unregistering are ignored, so unregistering a receiver
     * that is not registered does not throw out of onStop.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (IllegalStateException e) {
        }
        try {
            unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Supplies the four page fragments in the order onPageSelected maps to stages: calibration,
     * equalization, infos, review; any other position returns null.
     */
    private final class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return CalibrationFragment.newInstance();
                case 1:
                    return EqualizationFragment.newInstance();
                case 2:
                    return InfosFragment.newInstance();
                case 3:
                    return ReviewFragment.newInstance();
                default:
                    return null;
            }
        }
    }
}
