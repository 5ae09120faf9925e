/*
 * Routes callbacks from the pager, spinners, drawer, tooltips, visualizer, equalizer controller
 * and headphone database onto the first screen's views and state. Each handler reaches the
 * activity through requireActivity or findView, so a cleared activity surfaces as
 * DetachedException, and the handlers mostly answer it by calling detach. That override also
 * clears this listener's static and singleton registrations before clearing the activity, so later
 * events stop reaching it. NullPointerExceptions from missing views are mostly logged or ignored.
 * onPageSelected does the most work: per page it syncs the drawer check mark, starts or stops the
 * spectrum, schedules hints and the label refresh, then requests an interstitial ad.
 */
package app.screen;

import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import requests.BackupRequest;
import app.equalizer.screen.FirstScreenControls;
import app.equalizer.screen.FirstScreenViews;
import app.listeners.ChangeListener;
import app.music.genre.GenreEqualizer;
import app.restart.ActivityRestarter;
import app.tutorial.TutorialHints;
import com.google.android.material.navigation.NavigationView;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.FAButton;
import com.solleria.headphonetools.utils.views.VisualizerView;
import com.solleria.headphonetools.utils.views.eqview.EqView;
import com.nhaarman.supertooltips.ToolTipView;
import headphones.db.HeadphoneDbManager;
import purchase.PurchaseHelper;
import ui.DialogListener;

/**
 * The queue-finished, task-starting, page-scroll, waveform and nothing-selected callbacks are left
 * empty; only FFT captures are drawn.
 */
public final class ActivityListener extends ActivityHolder implements ViewPager.OnPageChangeListener, HeadphoneDbManager.TaskListener, ChangeListener, AdapterView.OnItemSelectedListener, ToolTipView.OnToolTipViewClickedListener, Visualizer.OnDataCaptureListener, NavigationView.OnNavigationItemSelectedListener, DialogListener {
    public ActivityListener(FirstScreenActivity firstScreenActivity) {
        super(firstScreenActivity);
    }

    @Override
    public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
    }

    @Override
    public final void onTaskStarting() {
    }

    @Override
    public final void onTrackingStopped(final Equalization equalization) {
        TextView textView;
        try {
            // Shows the switch buttons that onTrackingStarted hid; if the activity is gone or a
            // view is null, the handler returns before touching the label.
            FirstScreenViews.showSwitchButtons(requireActivity());
            textView = (TextView) findView(R.id.eqname);
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
            return;
        } catch (NullPointerException e3) {
            e3.printStackTrace();
            return;
        }
        try {
            // Label example: an equalization named Rock in live-edit mode reads "Rock (" plus the
            // live_edit_post_tag string plus ")"; outside live edit it is just "Rock".
            textView.setText(EqualizerController.getInstance(requireActivity()).isLiveEdit() ? equalization.name + " (" + requireActivity().getString(R.string.live_edit_post_tag) + ")" : equalization.name);
            // Runs only after the label text was set. A NullPointerException on the line above
            // skips it. Redraws the preview with the released equalization.
            FirstScreenViews.updateEqView(requireActivity());
        } catch (NullPointerException ignored) {
        } catch (DetachedException e5) {
            e5.printStackTrace();
            detach();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int pixels) {
    }

    @Override // android.media.audiofx.Visualizer.OnDataCaptureListener
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bArr, int i) {
    }

    @Override
    public final void onTrackingStarted() {
        // Marks the equalizer active and hides the switch buttons until onTrackingStopped shows
        // them again; the reset-switch hint is shown only while TutorialHints reports its key as
        // not shown.
        try {
            EqualizerController.getInstance(requireActivity()).setActive(true);
            FirstScreenViews.hideSwitchButtons(requireActivity());
            if (!TutorialHints.isShown(requireActivity(), "tutorial_reset switch shown")) {
                TutorialHints.showResetSwitch(requireActivity().getTooltip(), requireActivity());
            }
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    @Override // com.nhaarman.supertooltips.ToolTipView.OnToolTipViewClickedListener
    public final void onToolTipViewClicked(ToolTipView toolTipView) {
        // The clicked tooltip is removed first, then the next unseen hint is chained: the eq
        // switch before the drawer, at most one per click. launchStep is reset to 0 whether or not
        // a hint was shown, unless an exception cuts the block short.
        toolTipView.remove();
        try {
            if (!TutorialHints.isShown(requireActivity(), "tutorial_has shown eq switch")) {
                TutorialHints.showEqSwitch(requireActivity().getTooltip(), requireActivity());
            } else if (!TutorialHints.isShown(requireActivity(), "tutorial_has shown drawer")) {
                TutorialHints.showDrawer(requireActivity().getTooltip(), requireActivity());
            }
            requireActivity().launchStep = 0;
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
        // ADD_HP selects the last spinner position (with 5 entries, position 4); IMPORT_DB
        // refreshes the headphone adapter; other task types do nothing.
        switch (taskType) {
            case ADD_HP:
                try {
                    Spinner spinner = (Spinner) findView(R.id.spinner);
                    spinner.setSelection(spinner.getAdapter().getCount() - 1);
                    return;
                } catch (DetachedException e) {
                    e.printStackTrace();
                    detach();
                    return;
                }
            case IMPORT_DB:
                try {
                    requireActivity().headphoneAdapter.notifyDataSetChanged();
                    return;
                } catch (DetachedException e2) {
                    e2.printStackTrace();
                    detach();
                    return;
                }
            default:
                return;
        }
    }

    @Override // app.screen.ActivityHolder
    public final void detach() {
        // Unhooks this listener from the database manager, the equalizer controller's two listener
        // fields, the effect service and the application class before clearing the activity. This
        // way none of them call back into a screen that is gone. requireActivity calls this
        // whenever it finds the activity missing.
        HeadphoneDbManager.removeListener(this);
        EqualizerController.getInstance(null).stateListener = null;
        EqualizerController.getInstance(null).equalizationListener = null;
        EqualizationService.audioEffects = null;
        HeadphonesEqualizer.activityListener = null;
        super.detach();
    }

    @Override
    public final void onTaskProgress(BackupRequest backupRequest) {
        BaseAdapter baseAdapter;
        try {
            // ADD_HP and UPDATE_HP only refresh the headphone adapter. REMOVE_HP first drops the
            // headphone from the application-wide list and then refreshes, so the spinner no
            // longer lists it. Other types are ignored.
            switch (backupRequest.type) {
                case ADD_HP:
                    baseAdapter = requireActivity().headphoneAdapter;
                    baseAdapter.notifyDataSetChanged();
                    return;
                case UPDATE_HP:
                    baseAdapter = requireActivity().headphoneAdapter;
                    baseAdapter.notifyDataSetChanged();
                    return;
                case REMOVE_HP: {
                    HeadphonesEqualizer.headphones.remove(backupRequest.headphone);
                    requireActivity().headphoneAdapter.notifyDataSetChanged();
                    Spinner spinner = (Spinner) findView(R.id.spinner);
                    System.out.println("REMOVED HP");
                    return;
                }
                default:
                    return;
            }
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    public final void refresh() {
        try {
            // Re-reads current state into the switch button styles and the menu icon.
            FirstScreenViews.updateSwitchButtonStyles(requireActivity());
            requireActivity().updateMenuIcon();
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The current equalization changed, here or away from the screen: the spinner (and with it the
     * label) and the graph show it.
     */
    public final void onEqualizationApplied() {
        try {
            requireActivity().selectSpinnerEqualization(requireActivity().currentEqualization());
            FirstScreenViews.updateEqView(requireActivity());
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    @Override // android.media.audiofx.Visualizer.OnDataCaptureListener
    public final void onFftDataCapture(Visualizer visualizer, byte[] bArr, int i) {
        // Draws each FFT capture into the visualizer view. Any exception, such as a missing view
        // or a failed cast, calls stopSpectrum instead of failing on every capture. If the
        // activity is already gone, the trace is only logged, without detach.
        try {
            ((VisualizerView) findView(R.id.visualizerView)).updateWaveform(bArr);
        } catch (Exception unused) {
            try {
                FirstScreenControls.stopSpectrum(requireActivity());
            } catch (DetachedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPageSelected(final int i) {
        try {
            // Page 4 shows the upper-cased information title in the preview text; every other page
            // shows the preview-mode string.
            if (i == 4) {
                ((TextView) findView(R.id.previewText)).setText(requireActivity().getString(R.string.information_nav).toUpperCase());
            } else {
                ((TextView) findView(R.id.previewText)).setText(requireActivity().getString(R.string.preview_mode));
            }
            // Non-zero pages are stored under "last page selected". On page 0 with no restart
            // pending, the pager is set to page 0 and the method returns before the drawer,
            // spectrum, hint and ad steps. With a restart pending, page 0 falls through and only
            // stops the spectrum before the ad.
            if (i != 0) {
                ((HeadphonesEqualizer) requireActivity().getApplicationContext()).getProvider().put(i, "last page selected");
            } else {
                int restartNotPending = ActivityRestarter.isRestartPending() ? 0 : 1;
                // The result is discarded; the call only checks that the activity is still
                // attached.
                requireActivity();
                if (restartNotPending != 0) {
                    requireActivity().viewPager.setCurrentItem(0);
                    return;
                }
            }
            // Looked up once and shared by the page branches that tick a drawer item.
            final NavigationView navigationView = (NavigationView) findView(R.id.nav_view);
            // Page 3 labels the bio button, ticks the playing item, refreshes the volume knob and
            // play icon, starts the spectrum, and sets the status text to the empty track's name.
            // A NullPointerException in these steps is swallowed here, so the ad request still
            // runs.
            if (i == 3) {
                try {
                    ((FAButton) requireActivity().findViewById(R.id.loadBio)).setIconText(ContextCompat.getColor(requireActivity(), R.color.otherGreyLight), "BIO");
                    navigationView.getMenu().findItem(R.id.playing).setChecked(true);
                    FirstScreenControls.refreshVolumeKnob(requireActivity());
                    FirstScreenControls.updatePlayIcon(requireActivity());
                    FirstScreenControls.startSpectrum(requireActivity());
                    FirstScreenControls.setStatusText(requireActivity(), GenreEqualizer.emptyTrack.getDisplayName(requireActivity()));
                    if (!TutorialHints.isShown(requireActivity(), "tutorial_has shown music controls")) {
                        // The hint is posted 650 ms later on the main looper. It runs after this
                        // try has ended, so it checks attachment itself and only logs failures,
                        // without detach.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                try {
                                    TutorialHints.showMusicControls(ActivityListener.this.requireActivity().getTooltip(), ActivityListener.this.requireActivity());
                                } catch (NullPointerException | DetachedException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }, 650);
                    }
                } catch (NullPointerException ignored) {
                }
            } else {
                // Every page but 3 stops the spectrum; a NullPointerException from stopping is
                // ignored so the page setup goes on.
                try {
                    FirstScreenControls.stopSpectrum(requireActivity());
                } catch (NullPointerException unused) {
                }
                if (i == 1) {
                    navigationView.getMenu().findItem(R.id.equalization).setChecked(true);
                    final EqView eqView = (EqView) findView(R.id.anim_view);
                    eqView.loadDrawPrefs();
                    eqView.invalidate();
                    // eqView is captured, so when the controller reports ready, the current
                    // equalization is drawn onto the view found on this selection.
                    EqualizerController.getInstance(requireActivity()).setCallback(new EqualizerController.EqualizerCallback() {
                        @Override
                        public final void onIdle() {
                        }

                        @Override
                        public final void onReady() {
                            try {
                                eqView.setEqualization(ActivityListener.this.requireActivity().currentEqualization(), ActivityListener.this);
                            } catch (DetachedException e4) {
                                e4.printStackTrace();
                                ActivityListener.this.detach();
                            }
                        }
                    });
                    requireActivity().equalizationAdapter.notifyDataSetChanged();
                    requireActivity().headphoneAdapter.notifyDataSetChanged();
                    // The name label is filled 150 ms later, in the same format as
                    // onTrackingStopped. All failures, detachment included, are swallowed inside
                    // the Runnable.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            try {
                                TextView textView = (TextView) ActivityListener.this.requireActivity().findViewById(R.id.eqname);
                                try {
                                    textView.setText(EqualizerController.getInstance(ActivityListener.this.requireActivity()).isLiveEdit() ? ActivityListener.this.requireActivity().currentEqualization().name + " (" + ActivityListener.this.requireActivity().getString(R.string.live_edit_post_tag) + ")" : ActivityListener.this.requireActivity().currentEqualization().name);
                                } catch (NullPointerException ignoredNull) {
                                }
                            } catch (Exception ignoredException) {
                            }
                        }
                    }, 150);
                    // The legacy-mode preference defaults to false, so the compatibility hint
                    // appears only when it is unseen and legacy mode is on.
                    if (!TutorialHints.isShown(requireActivity(), "tutorial_compatibility reset button") && ((Boolean) ((HeadphonesEqualizer) requireActivity().getApplicationContext()).getProvider().get("pref_legacymode", Boolean.FALSE, Boolean.class)).booleanValue()) {
                        try {
                            TutorialHints.showCompatibility(requireActivity().getTooltip(), requireActivity());
                        } catch (NullPointerException ignored) {
                        }
                    }
                } else if (i == 2) {
                    // Page 2 ticks the themes item and, if unseen, posts the knobs hint 650 ms
                    // later like page 3.
                    navigationView.getMenu().findItem(R.id.themes).setChecked(true);
                    if (!TutorialHints.isShown(requireActivity(), "tutorial_has shown knobs")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                try {
                                    TutorialHints.showKnobs(ActivityListener.this.requireActivity().getTooltip(), ActivityListener.this.requireActivity());
                                } catch (DetachedException | NullPointerException e5) {
                                    e5.printStackTrace();
                                }
                            }
                        }, 650);
                    }
                }
            }
            // Reached by every page except page 0 without a pending restart, unless a
            // NullPointerException escapes the steps above.
            FirstScreenActivity requireActivity = requireActivity();
            com.zipoapps.premiumhelper.PremiumHelper.getInstance().showInterstitialAd(requireActivity, null, false, true);
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public final void onLevelChanged(Equalization equalization) {
        try {
            // The equalizer is set active before the edited equalization is applied, so a level
            // change also switches it on.
            EqualizerController.getInstance(requireActivity()).setActive(true);
            EqualizerController.getInstance(requireActivity()).applyEqualization(equalization);
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Two spinners share this handler, told apart by view id: spinner2 selects an
            // equalization and spinner a headphone, both by position. Other ids return at once.
            int id = adapterView.getId();
            if (id == R.id.spinner2) {
                requireActivity().selectEqualization(i);
            } else {
                if (id != R.id.spinner) {
                    return;
                }
                requireActivity().selectHeadphone(i);
            }
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        }
    }

    /**
     * Drawer items: the page items move the pager, restore opens the purchase (the item is
     * shown only while not premium). The drawer is closed afterwards.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        try {
            // Menu ids map to pager pages 1 to 4, the same indices onPageSelected uses to tick
            // them back; the drawer is closed for any id.
            int id = menuItem.getItemId();
            if (id == R.id.equalization) {
                requireActivity().viewPager.setCurrentItem(1);
            } else if (id == R.id.themes) {
                requireActivity().viewPager.setCurrentItem(2);
            } else if (id == R.id.playing) {
                requireActivity().viewPager.setCurrentItem(3);
            } else if (id == R.id.information) {
                requireActivity().viewPager.setCurrentItem(4);
            } else if (id == R.id.restore) {
                PurchaseHelper.launchPurchase(requireActivity(), requireActivity().getString(R.string.donations_name));
            }
            ((DrawerLayout) findView(R.id.drawer)).closeDrawers();
        } catch (DetachedException e) {
            e.printStackTrace();
            detach();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        // Returning true marks the item as selected, even when a caught exception skipped the page
        // change or the drawer close.
        return true;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
