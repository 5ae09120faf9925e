/*
 * Runs the main equalizer screen: it warns about other sound-effect apps, checks Play services,
 * has the headphone database loaded, then inflates a drawer-and-pager layout and wires spinners,
 * knobs, receivers and services to it. The start path is onCreate, then checkPlayServices and
 * initializeApp; loadSelectedHeadphone picks the stored headphone and calls setupLayout, whose
 * polling task ends in finishSetup. The current headphone and equalization live on the application
 * object, so every method reads them through currentHeadphone and currentEqualization. The flags
 * contentReady and layoutInflated hold back the lifecycle callbacks until finishSetup has run. The
 * receiversRegistered flag pairs each startServices registration with one releaseServices
 * teardown.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.audiofx.AudioEffect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.AudioEffectsController;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.receivers.HeadsetplugReceiver;
import com.solleria.headphonetools.utils.views.NonSwipeableViewPager;
import com.solleria.headphonetools.utils.views.eqview.EqView;
import com.nhaarman.supertooltips.ToolTip;
import com.rey.material.widget.SnackBar;
import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.google.android.gms.common.GoogleApiAvailability;

import app.ui.list.EqualizationAdapter;
import app.ui.list.HeadphoneAdapter;
import billing.PremiumStatus;
import headphones.db.HeadphoneDbManager;
import app.dialog.DialogStyler;
import app.settings2.AboutFragment;
import app.settings2.AdvancedFragment;
import app.settings2.SettingsFragment;
import app.settings2.SettingsPageFragment;
import app.settings2.ThemeFragment;
import app.music.DeviceUtils;
import app.music.MusicGenres;
import app.screen.ActivityHolder;
import app.screen.ActivityListener;
import app.screen.DetachedException;
import app.screen.PlaybackController;
import app.music.genre.GenreEqualizer;
import app.music.genre.Song;
import purchase.PurchaseHelper;
import requests.BackupRequest;
import app.equalizer.screen.BackupDialogs;
import app.equalizer.screen.EqualizerControls;
import app.equalizer.screen.FirstScreenControls;
import app.equalizer.screen.FirstScreenViews;
import app.equalizer.screen.ArtistImages;
import app.media.CachingObjectProvider;
import tasks.BackgroundTask;
import app.tutorial.TutorialHints;

import java.util.ArrayList;

/**
 * Implements the color chooser callback: onColorSelection stores a changed text color, and
 * onColorChooserDismissed recreates the activity when one was stored.
 */
public class FirstScreenActivity extends AppCompatActivity
        implements ColorChooserDialog.ColorCallback {

    public static final int DEFAULT_FLAG = 0;
    public static int adCounter;

    /**
     * True between a registering startServices and the next releaseServices, so receivers and
     * listeners are added once and torn down only when they were added.
     */
    private boolean receiversRegistered;

    /**
     * Completes the screen once setupLayout's polling task has found the repeat frame. It binds
     * buttons and switches, attaches the two spinner adapters, restores their selections from the
     * application state and binds the knobs. It then starts services and dismisses whichever
     * progress dialog is showing. It ends by setting contentReady and clearing layoutInflated,
     * which lets onStart and onPostResume run their full paths from then on.
     */
    static void finishSetup(FirstScreenActivity activity) {
        FirstScreenViews.bindClickListeners(activity);
        FirstScreenViews.updateSwitchButtonStyles(activity);
        FirstScreenViews.bindSwitchListeners(activity);
        // Adapters are built only if absent, so a repeated call reuses the same adapter objects
        // that selectHeadphone may have replaced.
        if (activity.headphoneAdapter == null) {
            activity.headphoneAdapter = new HeadphoneAdapter(activity,
                    HeadphonesEqualizer.headphones);
        }

        if (activity.equalizationAdapter == null)
            activity.equalizationAdapter =
                    new EqualizationAdapter(activity.currentHeadphone()
                            .equalizations, activity, EqualizationAdapter.
                            FilterMode.ALL_EQS);


        HeadphoneAdapter headphoneSpinnerAdapter =
                activity.headphoneAdapter;
        EqualizationAdapter equalizationSpinnerAdapter =
                activity.equalizationAdapter;

        Spinner headphonesSpinner = (Spinner) activity.findViewById(R.id.
                spinner);
        Spinner equalizationSpinner = (Spinner) activity.findViewById(R.id
                .spinner2);

        ActivityListener dropdownListener = new ActivityListener(activity);
        headphonesSpinner.setAdapter(headphoneSpinnerAdapter);
        equalizationSpinner.setAdapter(equalizationSpinnerAdapter);

        Headphone headphone = activity.currentHeadphone();
        // indexOf gives the spinner position of the current headphone in the shared list, or -1 if
        // that headphone object is not in it.
        int currentHpId =
                HeadphonesEqualizer.headphones.indexOf(headphone);

        headphonesSpinner.setSelection(currentHpId);
        // selectedEqualization is an index into the current headphone's equalizations list, the
        // same list the equalization adapter was built from.
        equalizationSpinner.setSelection(activity.currentHeadphone()
                .selectedEqualization);
        headphonesSpinner.setOnItemSelectedListener(dropdownListener);
        equalizationSpinner.setOnItemSelectedListener(dropdownListener);

        FirstScreenViews.updateEqView(activity);
        EqualizerControls.bindEqualizerKnobs(activity);
        EqualizerControls.bindEffectKnobs(activity);
        FirstScreenControls.setupViews(activity);

        // Registers receivers and controller listeners, and only does so when they aren't already
        // registered.
        activity.startServices();
        HeadphoneDbManager.addListener(new ActivityListener(activity));

        // The local dialog exists only when checkPlayServices had to fall back to building its
        // own; otherwise the shared progress dialog from BackupDialogs is closed.
        if (activity.progressDialog != null) {
            try {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            } catch (Exception e) {
            }
        } else {
            BackupDialogs.dismissProgress();
        }
        // The frame was hidden at the start of setupLayout and is shown again only now that the
        // views are bound.
        activity.findViewById(R.id.framerepeat).setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper())
                .postDelayed(new DelayedViewRunnable(activity), 650);
        // From here on setupLayout returns at once, and onStart and onPostResume no longer return
        // early.
        activity.contentReady = true;
        activity.layoutInflated = false;
    }

    /**
     * Volatile because the polling loops in onStart and onPostResume read it in doInBackground
     * while it is set from their progress and pre-execute callbacks.
     */
    public volatile NonSwipeableViewPager viewPager;
    /**
     * Set by onColorSelection when a new text color was stored; onColorChooserDismissed reads it
     * to decide whether to recreate.
     */
    boolean themeChanged = false;
    public EqualizationAdapter equalizationAdapter;
    public HeadphoneAdapter headphoneAdapter;
    private FirstScreenPagerAdapter pagerAdapter;
    /**
     * False until finishSetup completes; onPause, onStop and onSaveInstanceState only save data
     * and release services once it is true.
     */
    private boolean contentReady;
    /**
     * True while setupLayout has inflated the layout but finishSetup has not yet run; it keeps
     * setupLayout from inflating twice.
     */
    private boolean layoutInflated;

    private ToolTip tooltip;

    /**
     * Last text shown by showEqualizationTitle, kept so the same equalization is not announced
     * twice in a row.
     */
    private String lastNotification = "";

    private PlaybackController playbackController;

    // ---------- BROADCAST RECEIVERS ----------

    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        // Handles playback broadcasts from the music players registered in startServices. A
        // play-state change refreshes the play icon. A metadata change that carries an artist
        // replaces the shared track, and any metadata change with a known track updates the status
        // text and the artist image.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Matching by suffix lets one check cover every player package, since
                // startServices registers the action as each package name plus
                // ".playstatechanged".
                if (action.endsWith("playstatechanged")) {
                    FirstScreenControls.updatePlayIcon(FirstScreenActivity.this);
                }
                // A player's track is read here too: the service's receiver, which also stores it,
                // may get the same broadcast after this one, or not run at all.
                if ((action.endsWith("metachanged") || action.endsWith("metadatachanged")) && intent.hasExtra("artist")) {
                    GenreEqualizer.emptyTrack = new Song(intent.getStringExtra("artist"), intent.getStringExtra("track"));
                }
                // This branch also runs when the broadcast had no artist extra, reusing the track
                // stored by an earlier broadcast; with no track ever stored it is skipped.
                if ((action.endsWith("metachanged")
                        || action.endsWith("metadatachanged")) && GenreEqualizer.emptyTrack != null) {
                    ActivityHolder titleHolder = new ActivityListener(FirstScreenActivity.this);
                    String title = GenreEqualizer.emptyTrack.getDisplayName(context);
                    try {
                        // requireActivity throws DetachedException when the holder has no
                        // activity; the title is then left unchanged and the image step still
                        // runs.
                        FirstScreenControls.setStatusText(titleHolder.requireActivity(), title);
                    } catch (NullPointerException | DetachedException e) {
                        e.printStackTrace();
                    }
                    ActivityListener infoListener = new ActivityListener(FirstScreenActivity.this);
                    Song track = GenreEqualizer.emptyTrack;
                    try {
                        ArtistImages.refreshArtistImage(infoListener.requireActivity(), track);
                    } catch (NullPointerException | DetachedException e) {
                        e.printStackTrace();
                        // On failure the listener is detached so it does not keep pointing at this
                        // activity.
                        infoListener.detach();
                    }
                }
            } catch (BadParcelableException e) {
            }
        }
    };

    /**
     * The field holding the audio session receiver; releaseServices unregisters it together with
     * playbackReceiver.
     */
    private BroadcastReceiver audioEffectReceiver = new BroadcastReceiver() {
        // Binds the equalizer to a player's audio session unless the equalization service is
        // active, in which case the broadcast is ignored. With auto-binding on, an open-session
        // broadcast binds to its session id and stores the player's package. A close-session
        // broadcast, or any broadcast while auto-binding is off, binds back to session 0 and
        // stores "system". For example, an open broadcast with auto-binding off takes the second
        // branch, so it resets the binding instead of binding.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EqualizationService.active) {
                return;
            }
            // Auto-binding defaults to on when the preference was never stored.
            boolean autoBound = (boolean) getEqualizerApp().getProvider()
                    .get("pref_autobound", true,
                            Boolean.class);

            if (intent.getAction()
                    .equals(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION) && autoBound) {
                try {
                    // A missing session extra yields 0, the same session the close branch binds
                    // to.
                    HeadphonesEqualizer.setAudioSession(intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                                    0),
                            context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The package name is saved under the bound-player key, which the settings
                    // page summary then shows.
                    String value = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
                    FirstScreenActivity.this.getEqualizerApp().getProvider()
                            .put(value, "bounded music player");
                } catch (Exception e) {
                }

                try {
                    SettingsFragment pagerFragment = EqualizerIntentReceiver.settingsFragment;
                    if (pagerFragment != null) {
                        pagerFragment.updateBoundPlayerSummary();
                    }
                } catch (Exception e) {
                }

            } else if (intent.getAction()
                    .equals(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION) || !autoBound) {

                FirstScreenActivity.this.getEqualizerApp().getProvider()
                        .put("system", "bounded music player");
                HeadphonesEqualizer.setAudioSession(0, context);
            }

            // The summary is refreshed once more after either branch, so a close or unbind also
            // updates the settings page.
            try {
                SettingsFragment pagerFragment = EqualizerIntentReceiver.settingsFragment;
                if (pagerFragment != null) {
                    pagerFragment.updateBoundPlayerSummary();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Inflates the layout at most once: it returns when finishSetup has already run or while an
     * earlier call is still waiting for finishSetup. It sets up the toolbar, drawer toggle,
     * navigation colors and the view pager. It then starts a task that waits for the repeat frame
     * view before calling finishSetup.
     */
    private void setupLayout() {
        if (contentReady || layoutInflated)
            return;
        layoutInflated = true;
        setContentView(R.layout.activity_main);

        // Kept invisible until finishSetup has bound the controls, so half-wired views are not
        // shown.
        findViewById(R.id.framerepeat).setVisibility(View.INVISIBLE);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle =
                new DrawerToggle(this, drawer, toolbar);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toggle.syncState();

        NavigationView nav = (NavigationView) findViewById(R.id
                .nav_view);

        // The restore entry is shown only to non-premium users; onResume refreshes this because
        // the premium state can change while the activity is paused.
        nav.getMenu().findItem(R.id.restore).setVisible(!PremiumStatus
                .isPremium());

        // A ColorStateList uses the first state set that matches, so the order matters. A disabled
        // item gets the disabled color even while pressed, a pressed item gets the pressed color
        // even when checked, and an enabled item matches the unchecked entry before the plain
        // enabled one. For example, an enabled item that is pressed matches the second entry and
        // gets the pressed color.
        nav.setItemTextColor(
                new ColorStateList(
                        new int[][] {
                                new int[] {-android.R.attr.state_enabled}, // disabled
                                new int[] {android.R.attr.state_pressed},  // pressed
                                new int[] {android.R.attr.state_selected},  // selected
                                new int[] {-android.R.attr.state_checked}, // unchecked
                                new int[] {android.R.attr.state_enabled} // enabled
                        },
                        new int[] {
                                getResources().getColor(R.color.first_page_disabled_item), // text color for item in disabled state
                                getResources().getColor(R.color.first_page_pressed_item),                     // text color for item in pressed state
                                getResources().getColor(R.color.first_page_pressed_item),                     // text color for item in selected state
                                getResources().getColor(R.color.first_page_selected_item),                     // text color for item in unchecked state
                                getResources().getColor(R.color.first_page_selected_item) // text color for item in enabled state
                        }
                )
        );

        updateMenuIcon();

        ((NavigationView) findViewById(R.id.nav_view))
                .setNavigationItemSelectedListener(new
                        ActivityListener(this));

        // The pager may already have been found by the polling task in onPostResume, so it is
        // looked up only if unset.
        if (viewPager == null) {
            viewPager = (NonSwipeableViewPager) findViewById(R
                    .id.viewpager);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new
                    FirstScreenPagerAdapter(getSupportFragmentManager());
        }

        // If setAdapter throws IllegalStateException, a fresh adapter bound to the current
        // fragment manager is built and set once more; a second failure is not caught here.
        try {
            viewPager.setAdapter(pagerAdapter);
        } catch (IllegalStateException e) {
            pagerAdapter = new
                    FirstScreenPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }

        // The limit equals the page count (5), so every page stays alive and keeps its state when
        // the user switches pages.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Page 1 is the start page; onPostResume later moves to the stored last page.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ActivityListener(this));
        // Polls every 75 ms, redoing the view lookup through publishProgress, until the repeat
        // frame exists in the layout. Only then does onPostExecute run finishSetup.
        new BackgroundTask() {
            View rV;

            @Override
            public Object doInBackground(Object... params) {
                while (rV == null) {
                    DeviceUtils.waitForTimer(75);
                    publishProgress();
                }
                return null;
            }

            @Override
            public void onPreExecute() {
                rV = findViewById(R.id.repeatframe);
            }

            @Override
            public void onProgressUpdate(Object... values) {
                rV = findViewById(R.id.repeatframe);
            }

            @Override
            public void onPostExecute(Object result) {
                // If finishSetup throws, the activity is restarted, and if even that fails it is
                // finished rather than left half built.
                try {
                    finishSetup(FirstScreenActivity.this);
                } catch (Exception e) {
                    try {
                        ActivityRestarter.restartActivity(FirstScreenActivity.this);
                    } catch (Exception e2) {
                        // just finish activity
                        FirstScreenActivity.this.finish();
                    }
                }

            }
        }.start();
    }

    /**
     * Applies the equalization at the given spinner position to the current headphone in a
     * background task, then refreshes the name label and activate button. For the "default"
     * headphone it first waits, in 15 ms steps, until its equalization list has entries. A
     * position past the end throws IndexOutOfBoundsException, which is swallowed, so nothing is
     * applied. When the service is running and the picked entry has the same headphone id and name
     * as the current equalization, nothing is reapplied.
     */
    public void selectEqualization(final int position) {
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object[] params) {
                try {
                    if (currentHeadphone().id.equals("default")) {
                        while (currentHeadphone().
                                equalizations.size() == 0)
                            DeviceUtils.waitForTimer(15);
                    }
                    Equalization selected =
                            currentHeadphone().equalizations.get(position);
                    System.out.println("eq size " + currentHeadphone().equalizations.size());
                    // The chosen index is stored on the headphone and the equalization is linked
                    // back to it, so the two stay consistent for later spinner syncing.
                    currentHeadphone()
                            .selectedEqualization = position;
                    selected.headphone = currentHeadphone();

                    if (EqualizationService.active) {

                        boolean hpsEqual = selected.headphone.id.equals(currentEqualization()
                                .headphone.id);

                        if (hpsEqual && selected.name.equals(currentEqualization()
                                .name))
                            return null;
                    }

                    // Animation is turned off before applying, so the new curve is set directly
                    // instead of animated.
                    EqualizerController.getInstance(getApplicationContext())
                            .setAnimated(false);
                    EqualizerController.getInstance(getApplicationContext())
                            .applyEqualization(selected);

                } catch (IndexOutOfBoundsException e) {

                }
                return null;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onProgressUpdate(Object[] values) {

            }

            @Override
            public void onPostExecute(Object result) {
                // With the service running the eq view is not redrawn here; without it the view is
                // refreshed to show the chosen curve.
                if (!EqualizationService.active) {
                    FirstScreenViews.updateEqView(FirstScreenActivity.this);
                }
                // The label update is posted after 15 ms on the main looper, which gives the
                // controller time to report its active state.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                TextView mEqualizationName = (TextView) findViewById(R.id.eqname);
                                ImageView mActivateButton = (ImageButton) findViewById(R.id.activate);
                                try {
                                    // When the controller is active, the name gets the localized
                                    // active suffix and the button is tinted with the stored text
                                    // color, which defaults to white. When it is inactive, only
                                    // the name is shown and the button takes the disabled color. A
                                    // missing view throws NullPointerException, which is
                                    // swallowed.
                                    if (EqualizerController.getInstance(FirstScreenActivity.this).
                                            isActive()) {

                                        mEqualizationName.setText(currentEqualization().name + " (" +
                                                FirstScreenActivity.this.
                                                        getString(R.string.active) + ")");

                                        int currentTextColor =
                                                (int) getEqualizerApp().getProvider().get("TEXT_COLOR", ContextCompat.getColor(FirstScreenActivity.this, R.color.material_white),
                                                        Integer.class);

                                        mActivateButton.getDrawable().setColorFilter(new PorterDuffColorFilter(currentTextColor,
                                                PorterDuff.Mode.SRC_ATOP));
                                    } else {
                                        mEqualizationName.setText(currentEqualization().name);
                                        int colorInactive =
                                                ContextCompat.getColor(FirstScreenActivity.this, R.color.first_page_disabled_item);
                                        mActivateButton.getDrawable().setColorFilter(new PorterDuffColorFilter(colorInactive,
                                                PorterDuff.Mode.SRC_ATOP));
                                    }
                                } catch (NullPointerException e) {

                                }
                            }
                        }, 15);
            }
        }.start();
    }

    /**
     * Switches the current headphone to the given position of the shared list and rebuilds the
     * equalization spinner for it. The background part sets the headphone and, for the "default"
     * headphone, waits until its equalizations are loaded. The post-execute part swaps in a new
     * adapter and stores the position under the key that loadSelectedHeadphone reads on the next
     * start. It then moves the spinner to the headphone's selected equalization.
     */
    public void selectHeadphone(final int position) {

        new BackgroundTask() {
            @Override
            public Object doInBackground(Object... params) {

                FirstScreenActivity.setHeadphone(FirstScreenActivity.this, (Headphone) HeadphonesEqualizer.headphones
                        .get(position));

                if (currentHeadphone().id.equals("default")) {
                    while (currentHeadphone().
                            equalizations.size() == 0)
                        DeviceUtils.waitForTimer(15);
                }

                return null;
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(Object[] params) {
            }

            @Override
            public void onPostExecute(Object result) {

                try {
                    equalizationAdapter =
                            new EqualizationAdapter
                                    (currentHeadphone().equalizations, FirstScreenActivity.this,
                                            EqualizationAdapter
                                            .FilterMode.ALL_EQS);

                    Spinner eqSpinner =
                            (Spinner) findViewById(R.id.spinner2);

                    // A null spinner means the layout is gone, so the activity is restarted
                    // instead of continuing.
                    if (eqSpinner == null) {
                        ActivityRestarter.restartActivity
                                (FirstScreenActivity.this);
                        return;
                    }

                    eqSpinner.setAdapter(
                            equalizationAdapter);
                    // This stored position lets loadSelectedHeadphone pick the same headphone on
                    // the next launch.
                    getEqualizerApp().getProvider()
                            .put(position, "headphones spinner position");

                    // Any exception in this block, such as a selected index outside the list, is
                    // swallowed, leaving the new adapter without a synced selection.
                    selectSpinnerEqualization(currentHeadphone().equalizations.get(currentHeadphone().selectedEqualization));
                } catch (Exception e) {

                }
            }
        }.start();
    }

    /**
     * Tears down what startServices registered, and only when it registered something. The durable
     * flag is true when the activity is being destroyed or recreated; it also detaches a listener
     * bound to this activity. It is false from onStop, where onStart registers again. Controller
     * and service listeners are cleared before the receivers go, and each unregister is wrapped
     * separately so one receiver that isn't registered does not stop the other from being removed.
     */
    void releaseServices(boolean durable) {
        if (receiversRegistered) {
            SettingsFragment pagerFragment = EqualizerIntentReceiver.settingsFragment;

            playbackController.detach();
            if (durable) {
                ActivityListener activityListener = new ActivityListener(this);
                activityListener.detach();
            }

            EqualizerController.getInstance(this).stateListener = null;
            EqualizerController.getInstance(this).equalizationListener = null;
            EqualizationService.audioEffects = null;
            try {
                unregisterReceiver(playbackReceiver);
            } catch (IllegalArgumentException e) {
            }
            try {
                unregisterReceiver(audioEffectReceiver);
            } catch (IllegalArgumentException e) {
            }
            receiversRegistered = false;
        }
    }

    /**
     * Recreates the activity only when the dismissed chooser stored a new color, after releasing
     * services durably so the new instance registers fresh ones.
     */
    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
        if (themeChanged) {
            releaseServices(true);
            DeviceUtils.recreateLater(this);
        }
    }

    /**
     * Shows the plain power icon when the service is stopped or paused. Only when it is running
     * and not paused does it show the green icon, tinted with the stored text color, which
     * defaults to white.
     */
    public void updateMenuIcon() {
        MenuItem item =
                ((NavigationView) findViewById(R.id.nav_view)).getMenu()
                        .findItem(R.id.equalization);
        if (!EqualizationService.active || EqualizationService.paused) {
            item.setIcon(R.drawable.ic_quantum_power_candy_24);
        } else {
            item.setIcon(R.drawable.ic_quantum_powergreen);
            int textColor = (int) getEqualizerApp().getProvider().get
                    ("TEXT_COLOR", ContextCompat.getColor
                            (FirstScreenActivity.this, R.color.material_white), Integer.class);
            item.getIcon().setColorFilter
                            (new PorterDuffColorFilter
                                            (textColor, PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Compares the picked color with the stored text color, which defaults to white. Only a
     * different color is written, and only then is themeChanged set. For example, picking white
     * while nothing is stored leaves the store untouched and clears themeChanged.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int newColor) {
        CachingObjectProvider cache = getEqualizerApp().getProvider();
        int storedVal = (int) cache.get("TEXT_COLOR",
                (int) ContextCompat.getColor(this, R.color.material_white),
                Integer.class);
        themeChanged = false;
        if (newColor != storedVal) {
            cache.put(newColor, "TEXT_COLOR");
            themeChanged = true;
        }
    }

    /**
     * Shows a snackbar naming the equalization and its headphone model when the service is running
     * and the user is not on page 1. The first call only records the text without showing it.
     * Later calls show it only when the text differs from the last one, so repeated calls with the
     * same equalization stay silent. Before the pager exists, nothing happens.
     */
    public void showEqualizationTitle(Equalization selected) {

        if (viewPager == null)
            return;

        if (lastNotification.equals(""))
            lastNotification = selected.name + " " + getString(R.string.of) + " " + selected.headphone.model;

        if (EqualizationService.active && currentPage() != 1) {
            String notification = selected.name + " " + getString(R.string.of) + " " + selected.headphone
                    .model;
            if (!lastNotification.equals(notification)) {

                lastNotification = notification;

                if (viewPager.getCurrentItem() != 1) {
                    SnackBar snackBar = new SnackBar(this);
                    snackBar.text(lastNotification);
                    // The style is passed as a raw resource id.
                    snackBar.applyStyle(2131951999);
                    snackBar.show(this);
                }
            }
        }

    }

    /**
     * Runs once Play services is available. It sets the window pixel format, writes the preference
     * defaults on first run and applies the keep-screen-on preference. Without a running
     * equalization service it starts the compatibility check with a callback. Otherwise it loads
     * the database: when the manager is busy it waits for the running load, and when it is not it
     * queues an initial load with an update listener.
     */
    private void initializeApp() {
        getWindow().setFormat(PixelFormat.RGBA_8888);

        if ((boolean) getEqualizerApp().
                getProvider().get("firstrun", true,
                        Boolean.class)) {
            // The false argument writes only values that are not set yet, and the firstrun flag
            // keeps this from running again on later launches.
            PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences, false);

            getEqualizerApp().getProvider().put(false, "firstrun");
        }

        if ((boolean) getEqualizerApp().getProvider()
                .get("pref_screenon", false, Boolean.class))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (!EqualizationService.active) {
            AudioEffectsController.checkEqualizer(this, new CompatibilityCheckCallback
                    (this));
        } else {
            PremiumStatus.isPremium();
            ArrayList h = HeadphonesEqualizer.headphones;
            // A busy manager already has a task running, so only a listener is added instead of
            // queuing a second initial load.
            if (HeadphoneDbManager.busy) {
                HeadphoneDbManager.addListener(new DatabaseInitListener(this));
            } else {
                HeadphoneDbManager.addListener(new DatabaseUpdateListener(this));
                HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
            }
        }
    }

    /**
     * Refreshes the visible state and then registers receivers and listeners once. On page 3 it
     * starts the spectrum and shows the current track. A null pager or track throws
     * NullPointerException, which skips the rest of the refresh but not the registration below.
     */
    private void startServices() {
        try {
            if (currentPage() == 3) {
                FirstScreenControls.startSpectrum(FirstScreenActivity.this);
                try {
                    FirstScreenControls.setStatusText(FirstScreenActivity.this, GenreEqualizer.emptyTrack.getDisplayName(this));
                } catch (NullPointerException e) {

                }
            }

            FirstScreenViews.updateEqView(this);
            selectSpinnerEqualization(currentEqualization());
        } catch (NullPointerException e) {
        }

        // Registration happens only when releaseServices has not been paired with it yet, so
        // repeated onStart calls do not register receivers twice.
        if (!receiversRegistered) {
            SettingsFragment pagerFragment = EqualizerIntentReceiver.settingsFragment;
            playbackController =
                    new PlaybackController(this);
            playbackController.register();

            EqualizerController.getInstance
                    (this).stateListener = new ActivityListener(this);

            EqualizerController.getInstance
                    (this).equalizationListener = new ActivityListener(this);

            EqualizationService.audioEffects = new ActivityListener(FirstScreenActivity.this);

            IntentFilter commandFilter = new IntentFilter();
            String[] playerPackages = MusicGenres.MUSIC_PLAYER_PACKAGES;
            // Only the first 13 entries of the player package list are registered, each for a
            // metadata and a play-state action.
            for (int i = 0; i < 13; i++) {
                String action = playerPackages[i];
                commandFilter.addAction(action + ".metachanged");
                commandFilter.addAction(action + ".playstatechanged");
            }
            registerReceiver(playbackReceiver, commandFilter);

            // The headset plug receiver follows the preference on every registration, so a
            // preference changed while the activity was stopped takes effect on the next start.
            if ((boolean) ((HeadphonesEqualizer)
                    getApplicationContext())
                    .getProvider()
                    .get("pref_onhpplug", false, Boolean
                            .class)) {
                HeadsetplugReceiver.getInstance().register(this);
            } else {
                HeadsetplugReceiver.getInstance().unregister(this);
            }
            receiversRegistered = true;
        }
    }

    /**
     * Moves the equalization spinner to the given equalization without animation, and only when it
     * is not already there. For example, with the spinner on 2 and the equalization at index 4 of
     * the current headphone's list, the spinner is set to 4; with both on 4 it is left alone. A
     * null equalization returns at once. One that is not in the list gives index -1.
     */
    public void selectSpinnerEqualization(Equalization
                                                  currentEqualization) {
        if (currentEqualization == null) return;
        Spinner eqSpinner =
                ((Spinner) findViewById(R.id.spinner2));
        int equalizationIndex = eqSpinner.getSelectedItemPosition();
        int selectedEqPos =
                currentHeadphone()
                        .equalizations.indexOf(currentEqualization);

        if (equalizationIndex == selectedEqPos)
            return;

        eqSpinner.setSelection(selectedEqPos, false);
    }

    /**
     * Shows a progress dialog and checks Play services. It uses BackupDialogs and, if that throws
     * NullPointerException, builds its own dialog, which finishSetup or onDestroy closes later. A
     * zero result goes straight to initializeApp. A nonzero result skips it, and for some codes
     * shows the service's error dialog with request code 1972, whose outcome onActivityResult
     * handles. launchStep is reset to 0 in every case.
     */
    final void checkPlayServices() {

        try {
            BackupDialogs.showProgress(this, getString(R.string.enableemoji));

        } catch (NullPointerException e) {
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FirstScreenActivity.this);
                builder.setView(R.layout.dialog_progress);
                builder.setCancelable(false);
                progressDialog = builder.create();
                progressDialog.show();
            }
        }

        GoogleApiAvailability googleApiAvailability =
                GoogleApiAvailability.getInstance();
        int result =
                googleApiAvailability.isGooglePlayServicesAvailable(this);

        boolean available = true;
        if (result != 0) {
            // only these result codes get an error dialog
            boolean resolvable = result == 1 || result == 2 || result == 3 || result == 9;

            if (resolvable && !isFinishing())
                googleApiAvailability.getErrorDialog
                        (this,
                                result,
                                1972, null)
                        .show();
            available = false;
        }
        if (available)
            initializeApp();
        launchStep = 0;
    }

    /**
     * Sets the headphone stored under the spinner-position key, falling back to the first one,
     * then calls setupLayout. It locks the application object, so it cannot run at the same time
     * as other code holding that lock. A stored -1 is rewritten as 0. An index past the end is
     * reset to 0. For example, a stored 7 with three headphones ends on headphone 0. With an empty
     * list, it queues a database load and returns without inflating the layout.
     */
    public void loadSelectedHeadphone() {
        synchronized (this.getApplicationContext()) {
            HeadphonesEqualizer app =
                    this.getEqualizerApp();
            CachingObjectProvider cache = app.getProvider();
            int headphoneIndex =
                    (int) cache.get("headphones spinner position", 0, Integer
                            .class);

            if (headphoneIndex == -1) {
                cache.put(0, "headphones spinner position");
                headphoneIndex = 0;
            }

            try {

                Headphone selectedHeadphone = (Headphone) HeadphonesEqualizer.headphones
                        .get(headphoneIndex);
                this.getEqualizerApp().setHeadphone
                        (selectedHeadphone);
            } catch (IndexOutOfBoundsException e) {

                cache.put(0, "headphones spinner position");

                if (HeadphonesEqualizer.headphones.
                        size() == 0) {
                    if (HeadphoneDbManager.busy)
                        HeadphoneDbManager.addListener(new DatabaseInitListener(this));
                    else {
                        HeadphoneDbManager.addListener(new DatabaseUpdateListener(this));
                        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
                    }
                    return;
                }

                Headphone selectedHeadphone = (Headphone) HeadphonesEqualizer.headphones.get(0);
                this.getEqualizerApp().setHeadphone(selectedHeadphone);
            }

            // With the launch preference set and the service not yet running, the equalizer is
            // enabled before the layout is built.
            if (!EqualizationService.active)
                if ((boolean) cache.get("pref_onlaunch",
                        false, Boolean.class))
                    EqualizerController.getInstance
                            (this).enable();

            setupLayout();
        }
    }

    /**
     * Throws NullPointerException while the pager is not set; callers such as startServices catch
     * it.
     */
    public int currentPage() {
        return
                viewPager
                        .getCurrentItem();
    }

    /**
     * The equalization is held by the application object, so it outlives this activity when it is
     * recreated.
     */
    public Equalization currentEqualization() {
        return ((HeadphonesEqualizer) getApplicationContext())
                .getEqualization();
    }

    public HeadphonesEqualizer getEqualizerApp() {
        return (HeadphonesEqualizer) getApplicationContext();
    }

    public Headphone currentHeadphone() {
        return ((HeadphonesEqualizer) getApplicationContext())
                .getHeadphone();
    }

    /**
     * Built lazily on first use and reused for later hints.
     */
    public ToolTip getTooltip() {
        if (tooltip == null)
            tooltip = new ToolTip().withText
                            (getString(R.string.lookup)
                                    + getString(R.string.headphones))
                    .withColor(ContextCompat.getColor(this,
                            R.color.accent_material_light)).withShadow().withAnimationType
                            (ToolTip.AnimationType.FROM_MASTER_VIEW);
        return tooltip;
    }

    /**
     * Request code 1972 comes from the Play services error dialog: success runs initializeApp, and
     * any other result finishes the activity. Request code 123 selects a newly added headphone,
     * but only when the "has add hp" flag is set. The flag is cleared first, so only one selection
     * chain is scheduled for each flagged return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1972) {
            if (resultCode == RESULT_OK) {
                initializeApp();
            } else {
                finish();
            }
        } else if (requestCode != 1001)
            if (requestCode == 123) {
                CachingObjectProvider cache = getEqualizerApp().getProvider();
                boolean settingUp = (boolean) cache.get("has add hp", false, Boolean.class);
                if (settingUp) {
                    // select the newly added headphone once it is in the list
                    cache.put(false, "has add hp");
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // While the list has at most one headphone the runnable
                                    // reposts itself every 500 ms; once there are more, it selects
                                    // the last spinner entry.
                                    if (HeadphonesEqualizer.headphones.size() > 1) {
                                        try {
                                            Spinner hpSelect = (Spinner)
                                                    FirstScreenActivity.this.findViewById(R.id.spinner);
                                            hpSelect.setSelection(hpSelect.getAdapter().getCount() - 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        new Handler(Looper.getMainLooper()).postDelayed(this, 500);
                                }
                            }, 1000);
                }
            }
    }

    /**
     * The dialog listing other sound-effect apps, which packageRemovedReceiver closes.
     */
    private MaterialDialog dialog;


    /**
     * Builds the five pager pages. FragmentPagerAdapter calls getItem only for a position that has
     * no fragment yet, so each index creates its page once per fragment manager. Indices outside 0
     * to 4 return null.
     */
    public static final class FirstScreenPagerAdapter extends FragmentPagerAdapter {
        public FirstScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return new SettingsPageFragment();
                case 1:
                    return new AdvancedFragment();
                case 2:
                    return new ThemeFragment();
                case 3:
                    return new AboutFragment();
                case 4:
                    return new SettingsFragment();
            }
            return null;
        }
    }

    /**
     * Registered only while the dialog of other effect apps is shown. It unregisters itself first,
     * so only the first package removal is handled. It then closes the dialog and restarts the
     * activity so onCreate checks again for remaining effect apps.
     */
    final BroadcastReceiver packageRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FirstScreenActivity.this.unregisterReceiver(this);

            try {
                dialog.dismiss();

            } catch (Exception e) {

            }
            ActivityRestarter.restartActivity(FirstScreenActivity.this);
        }
    };

    /**
     * Created in onCreate for the external storage write permission.
     */
    public MultiplePermissionsRequester
            permissionsRequester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built again once the layout is set after the database load; restored
        // page fragments would find no pager and never show (blank screen after a restart).
        super.onCreate(null);
        // The requester is created before any other start step runs.
        permissionsRequester =
                new MultiplePermissionsRequester(this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

        // The list of other effect apps is built only when more than one activity answers the
        // intent for opening an audio effect control panel.
        boolean icResultsToDisplay = getPackageManager().queryIntentActivities(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), 0).size() > 1;

        if (icResultsToDisplay) {

            ArrayList<String> packageNames = new ArrayList<>();
            // The handler shares packageNames, which is filled in the same order as the adapter's
            // items, so a clicked row index maps to its package.
            final MaterialSimpleListAdapter appAdapter = new MaterialSimpleListAdapter(new ResolverHandler(this, packageNames));
            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL), 0)) {
                // recognize another sound fx app, advise user
                if (!resolveInfo.activityInfo.packageName.equals(getPackageName()) && !resolveInfo.loadLabel(getPackageManager())
                        .toString().equalsIgnoreCase("com.solleria.headphonetools")) {

                    // skip system apps and updated system apps
                    if ((resolveInfo.activityInfo.applicationInfo.flags
                            & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                        MaterialSimpleListItem.Builder choiceItemBuilder = new MaterialSimpleListItem.Builder(this);

                        choiceItemBuilder.content(resolveInfo.loadLabel(getPackageManager()).toString());
                        appAdapter.add(choiceItemBuilder.build());
                        packageNames.add(resolveInfo.activityInfo.packageName);
                    }
                }
            }

            // The dialog appears only if some non-system app remained after filtering. In that
            // case checkPlayServices is not called here, so the start path waits on the dialog's
            // listeners.
            if (packageNames.size() != 0) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addDataScheme("package");
                registerReceiver(packageRemovedReceiver, filter);

                MaterialDialog.Builder b = new MaterialDialog.Builder(this);
                b.adapter(appAdapter, null);
                b.title(R.string.ic_detected);

                // The dialog cannot be cancelled, so it ends only through its button or the
                // removal receiver.
                b.cancelable(false);
                b.content(R.string.ic_detected_notification);
                b.positiveText(R.string.open_settings);
                // Dismissal goes to DialogPositiveListener while the positive button goes to
                // DialogNegativeListener.
                b.dismissListener(new DialogPositiveListener(this));

                b.onPositive(new DialogNegativeListener(this));
                DialogStyler.style(b, this);
                dialog = b.build();
                dialog.show();

            } else {
                // The receiver was never registered in this branch, so the exception from
                // unregistering is swallowed before startup goes on.
                try {
                    unregisterReceiver(packageRemovedReceiver);
                } catch (Exception e) {

                }
                checkPlayServices();
            }
        } else {
            checkPlayServices();
        }
    }

    @Override
    protected void onDestroy() {
        // Services are released durably after the superclass call. A NullPointerException is
        // swallowed so the progress dialog below is still dismissed.
        super.onDestroy();
        try {
            releaseServices(true);
        } catch (NullPointerException e) {
        }

        // kill progress dialog if it exists
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        } else {
            BackupDialogs.dismissProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The database is saved only once the screen is complete and the database handler exists,
        // so a pause during startup queues no update.
        if (contentReady)

            try {
                if (HeadphonesEqualizer.databaseHandler != null)
                    HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_DB));
            } catch (NullPointerException e) {
            }

        try {
            // Stopping the spectrum can fail with a missing class or low memory, so errors are
            // caught as well as runtime exceptions.
            FirstScreenControls.stopSpectrum(this);
        } catch (NoClassDefFoundError | RuntimeException | OutOfMemoryError e) {
        }

        try {
            EqualizerController.getInstance
                    (this).onActivityPaused();
        } catch (Exception e) {
        }

        // Listeners are pruned only after finishSetup, since the startup path relies on the
        // listeners it added to the database manager.
        if (contentReady)
            HeadphoneDbManager.pruneListeners();
    }

    @Override
    protected void onPostResume() {
        // If the superclass throws IllegalArgumentException, services are released and the
        // activity is recreated later instead of resuming.
        try {
            super.onPostResume();
        } catch (IllegalArgumentException e) {
            releaseServices(true);
            DeviceUtils.recreateLater(this);
            return;
        }

        // Returns early until finishSetup has run, so the refresh below never touches unbound
        // views.
        if (!contentReady || layoutInflated)
            return;

        try {
            if (PremiumStatus.isPremium()) {
                CachingObjectProvider cache = getEqualizerApp().getProvider();
                // The congratulation is shown once to premium users. The flag is cleared even when
                // the activity is finishing and the dialog was not shown.
                boolean isFirstTime = (boolean) cache.get("congratulate user",
                        false, Boolean.class);
                if (isFirstTime) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    DialogStyler.style(builder, this);
                    builder.content(R.string.completed_tut_notify);
                    builder.title(R.string.congrats);
                    if (!isFinishing())
                        builder.show();
                    getEqualizerApp().getProvider()
                            .put(false, "congratulate user");
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!EqualizationService.active)
            if ((boolean) getEqualizerApp().getProvider().
                    get("pref_onlaunch", false, Boolean.class))
                EqualizerController.getInstance
                        (this).enable();


        // Polls every 15 ms, redoing the pager lookup through publishProgress, until the pager
        // exists. It then refreshes the spectrum, eq view, play icon, status text and spinners,
        // and restores the last page and the drawer check.
        new BackgroundTask() {

            @Override
            public Object doInBackground(Object[] params) {
                while (viewPager == null) {
                    DeviceUtils.waitForTimer(15);
                    publishProgress();
                }
                return null;
            }

            @Override
            public void onPreExecute() {
                viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
            }

            @Override
            public void onPostExecute(Object result) {
                try {
                    findViewById(R.id.spinner2);
                } catch (Exception e) {
                    ActivityRestarter.restartActivity(FirstScreenActivity.this);
                }

                try {
                    // Any NullPointerException in this block, such as one from an unset track,
                    // restarts the activity.
                    HeadphoneDbManager.addListener(new ActivityListener(FirstScreenActivity.this));

                    if (viewPager != null) {
                        if (currentPage() == 3)
                            FirstScreenControls.startSpectrum(FirstScreenActivity.this);
                        FirstScreenViews.updateEqView(FirstScreenActivity.this);
                        FirstScreenControls.updatePlayIcon(FirstScreenActivity.this);
                        FirstScreenControls.setStatusText(FirstScreenActivity.this, GenreEqualizer.emptyTrack.getDisplayName(FirstScreenActivity.this));

                        EqView levelView = (EqView) findViewById(R.id.anim_view);
                        levelView.loadDrawPrefs();
                        levelView.invalidate();
                        selectSpinnerEqualization(currentEqualization());
                    }

                    if (headphoneAdapter != null)
                        headphoneAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    ActivityRestarter.restartActivity(FirstScreenActivity.this);
                }

                // The headphone hint appears only once, and only when there is more than one
                // headphone to choose from.
                if (!TutorialHints.wasShown(FirstScreenActivity.this,
                        "tutorial_headphones drop down")) {
                    if (HeadphonesEqualizer.headphones.size() > 1) {
                        try {
                            TutorialHints.showHeadphonesHint(getTooltip(),
                                    FirstScreenActivity.this);
                        } catch (NullPointerException e) {
                        }
                    }
                }
                try {
                    // The stored last page defaults to 1, the start page set in setupLayout.
                    int lastPage = (int) getEqualizerApp().getProvider().get("last page selected", 1, Integer.class);
                    viewPager.setCurrentItem(lastPage);
                } catch (Exception e) {

                }

                try {
                    if (FirstScreenActivity.this.currentPage() == 3) {
                        try {
                            ArtistImages.refreshArtistImage(FirstScreenActivity.this, GenreEqualizer.emptyTrack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }

                Intent in = getIntent();

                // An intent extra can ask for the purchase flow to be launched right after
                // resuming.
                if (in.getBooleanExtra("launch purchase dial", false)) {
                    String itemName = getString(R
                            .string.donations_name);
                    PurchaseHelper.launchPurchase(FirstScreenActivity.this, itemName);
                }

                try {
                    NavigationView nav = ((NavigationView) findViewById(R.id.nav_view));
                    int currentPosition = viewPager.getCurrentItem();
                    // Only pages 1, 2 and 3 have a drawer entry; on pages 0 and 4 the checked
                    // entry is left as it was.
                    if (currentPosition == 1 || currentPosition == 2 || currentPosition == 3) {
                        switch (currentPosition) {
                            case 2:
                                nav.setCheckedItem(R.id.themes);
                                break;
                            case 1:
                                nav.setCheckedItem(R.id.equalization);
                                break;
                            case 3:
                                nav.setCheckedItem(R.id.playing);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FirstScreenViews.updateSwitchButtonStyles(FirstScreenActivity.this);
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        HeadphonesEqualizer heqApp =
                (HeadphonesEqualizer) getApplicationContext();

        // Marks the app as in the foreground for code that reads this flag on the application
        // object.
        heqApp.inBackground = false;

        NavigationView nav = (NavigationView) findViewById(R.id
                .nav_view);
        // The navigation view is null before setupLayout inflates the layout, so the restore entry
        // is refreshed only once it exists.
        if (nav != null)
            nav.getMenu().findItem(R.id
                    .restore).setVisible(!PremiumStatus.isPremium());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A NullPointerException from the superclass is swallowed, so the database save below
        // still runs.
        try {
            super.onSaveInstanceState(outState);
        } catch (NullPointerException e) {
        }
        try {
            // Saves the database under the same conditions as onPause.
            if (contentReady && HeadphonesEqualizer.databaseHandler != null)
                HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.UPDATE_DB));
        } catch (NullPointerException e) {
        }
    }

    @Override
    protected void onStart() {
        // If the superclass throws, services are released and a recreate is scheduled, and the
        // gated work below may still run.
        try {
            super.onStart();
        } catch (IllegalArgumentException e) {
            releaseServices(true);
            DeviceUtils.recreateLater(this);
        }

        // Returns early until finishSetup has run, since startServices expects the views to be
        // bound.
        if (!contentReady || layoutInflated)
            return;

        // Waits until the pager is found, doing the lookup through publishProgress, then registers
        // services again after onStop released them.
        new BackgroundTask() {

            @Override
            public Object doInBackground(Object[] params) {
                while (viewPager == null) {
                    publishProgress();
                }
                return null;
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
            }

            @Override
            public void onPostExecute(Object result) {
                startServices();
            }

        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases services non-durably and only after setup, so onStart can register them again
        // without recreating the activity.
        if (contentReady)
            releaseServices(false);
    }

    /**
     * Handles back presses in order: with no pager it goes to the default handling; an open drawer
     * is closed; a page other than 1 returns to page 1. If the equalizer is active, it moves to
     * the home screen so the activity is not finished. Otherwise it uses the default handling,
     * which is also the fallback for IllegalStateException.
     */
    @Override
    public void onBackPressed() {
        try {
            if (viewPager == null) {
                handleBackPress();
                return;
            }
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id
                    .drawer);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
                return;
            }
            int currentPage = viewPager.getCurrentItem();
            if (currentPage != 1) {
                viewPager.setCurrentItem(1);
                return;
            }

            // keep the equalizer running in the background
            if (EqualizerController.getInstance
                    (this).isActive()) {
                Intent launchStart = new Intent();
                launchStart.setAction(Intent.ACTION_MAIN);
                launchStart.addCategory(Intent.CATEGORY_HOME);
                startActivity(launchStart);
                return;
            }
            handleBackPress();
        } catch (IllegalStateException e) {
            handleBackPress();
        }
    }

    private void handleBackPress() {
        // The superclass back handling runs only when the premium helper library's back-press hook
        // returns true.
        if (com.zipoapps.premiumhelper.PremiumHelper.getInstance().onMainActivityBackPressed(FirstScreenActivity.this)) {
            super.onBackPressed();
        }
    }

    /**
     * Always queues an initial database load with an update listener, even if a load is already
     * running.
     */
    static void loadDefaultDatabase(FirstScreenActivity activity) {
        ArrayList h = HeadphonesEqualizer.headphones;
        HeadphoneDbManager.addListener(new DatabaseUpdateListener(activity));
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
    }

    /**
     * Same branch as initializeApp uses while the service is running: it waits for a running load
     * when the manager is busy, and otherwise queues a new initial load.
     */
    static void loadDatabase(FirstScreenActivity activity) {
        PremiumStatus.isPremium();
        ArrayList h = HeadphonesEqualizer.headphones;
        if (HeadphoneDbManager.busy) {
            HeadphoneDbManager.addListener(new DatabaseInitListener(activity));
        } else {
            HeadphoneDbManager.addListener(new DatabaseUpdateListener(activity));
            HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
        }
    }

    /**
     * Sets the current headphone on the application object; selectHeadphone calls this from its
     * background step.
     */
    static void setHeadphone(FirstScreenActivity activity, Headphone headphone) {
        ((HeadphonesEqualizer) activity.getApplicationContext()).setHeadphone(headphone);
    }

    /**
     * Fallback progress dialog built by checkPlayServices when BackupDialogs throws; finishSetup
     * and onDestroy dismiss it and clear the field.
     */
    AlertDialog
            progressDialog;

    /**
     * Reset to 0 at the end of checkPlayServices.
     */
    public int launchStep;

}
