/*
 * Static helpers wire up and refresh the first screen's equalizer controls. Each one takes the
 * activity and looks up its views by id on every call, so the class holds no state of its own. Two
 * switch buttons, main and reset, are animated in or out, restyled and given listeners. The reset
 * button is made visible only when the app-wide legacy-mode preference is true; it is read from
 * the application's provider and defaults to false. Styling and clicks branch on the static
 * EqualizationService active and paused flags, while the actual audio work goes to the
 * EqualizerController singleton; other listeners open the detail, burn-in or purchase screens,
 * show notices, or remove or activate the current headphone's equalization.
 */
package app.equalizer.screen;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.BurnInActivity;
import com.solleria.headphonetools.activities.detailactivity.HPDetailActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.FAButton;
import com.solleria.headphonetools.utils.views.eqview.EqView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import app.screen.ActivityListener;
import app.ui.list.HeadphoneAdapter;
import checks.FeatureCheck;
import checks.PermissionHelper;
import app.dialog.DialogStyler;
import headphones.db.HeadphoneDbManager;
import premium.offer.PremiumOffers;
import purchase.PurchaseHelper;
import requests.BackupRequest;
import app.tutorial.TutorialHints;

import java.util.ArrayList;

public final class FirstScreenViews {
    /**
     * One reveal animation is loaded and the same instance is started on both buttons. Its
     * listener makes the views visible at animation start: main always, and reset according to the
     * legacy flag read when this method ran.
     */
    public static void showSwitchButtons(FirstScreenActivity activity) {
        boolean legacyMode = (Boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("pref_legacymode", Boolean.valueOf(false), Boolean.class);
        Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.switchbutton_reveal);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                activity.findViewById(R.id.switch_button_main).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.switch_button_reset).setVisibility(legacyMode ? View.VISIBLE : View.GONE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
            }
        });
        FAButton mainButton = (FAButton) activity.findViewById(R.id.switch_button_main);
        FAButton resetButton = (FAButton) activity.findViewById(R.id.switch_button_reset);
        // In legacy mode the reset button is made visible before it animates. Otherwise it is
        // hidden and only the main button runs the animation.
        if (legacyMode) {
            resetButton.setVisibility(View.VISIBLE);
            resetButton.startAnimation(inAnimation);
        } else {
            resetButton.setVisibility(View.GONE);
        }
        mainButton.startAnimation(inAnimation);
    }

    /**
     * This mirrors showSwitchButtons with the hide animation. The buttons stay visible while it
     * plays and become GONE only in onAnimationEnd, so the hide motion is seen to its end.
     */
    public static void hideSwitchButtons(FirstScreenActivity activity) {
        boolean legacyMode = (Boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("pref_legacymode", Boolean.valueOf(false), Boolean.class);
        FAButton mainButton = (FAButton) activity.findViewById(R.id.switch_button_main);
        FAButton resetButton = (FAButton) activity.findViewById(R.id.switch_button_reset);
        Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.switchbutton_hide);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                // Outside legacy mode the reset button is hidden again at start rather than
                // waiting for the end, matching the GONE set below before the animation begins.
                if (!legacyMode) {
                    activity.findViewById(R.id.switch_button_reset).setVisibility(View.GONE);
                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            // Both buttons end as GONE whatever the mode, which undoes whatever showSwitchButtons
            // made visible.
            public void onAnimationEnd(Animation arg0) {
                activity.findViewById(R.id.switch_button_main).setVisibility(View.GONE);
                activity.findViewById(R.id.switch_button_reset).setVisibility(View.GONE);
            }
        });
        if (legacyMode) {
            resetButton.startAnimation(outAnimation);
        } else {
            resetButton.setVisibility(View.GONE);
        }
        mainButton.startAnimation(outAnimation);
    }

    /**
     * The preview is redrawn only when the pager is on page 1. While the service is active, the
     * application's current equalization is drawn; otherwise the activity's selected one is drawn,
     * and nothing happens when it is null.
     */
    public static void updateEqView(FirstScreenActivity activity) {
        if (activity.currentPage() == 1) {
            EqView eqView = (EqView) activity.findViewById(R.id.anim_view);
            if (EqualizationService.active) {
                eqView.setEqualization(((HeadphonesEqualizer) activity.getApplicationContext()).getEqualization(), new ActivityListener(activity));
            } else if (activity.currentEqualization() != null) {
                // An equalization with no headphone is given the current headphone before drawing.
                // This changes the activity's own equalization object, not a copy made here.
                if (activity.currentEqualization().headphone == null) {
                    activity.currentEqualization().headphone = activity.currentHeadphone();
                }
                // A NullPointerException from setEqualization is swallowed, so the view keeps
                // whatever it drew before.
                try {
                    eqView.setEqualization(activity.currentEqualization(), new ActivityListener(activity));
                } catch (NullPointerException ex) {
                }
            }
        }
    }

    /**
     * Three states set the labels and tints: active and paused, active and running, and inactive.
     * Example: active, not paused, legacy off gives main the text ON in the stored TEXT_COLOR
     * (white by default) with the switch background tint, and hides reset. Any
     * NullPointerException in here is swallowed, so styling can stop partway through.
     */
    public static void updateSwitchButtonStyles(FirstScreenActivity activity) {
        try {
            FAButton button = (FAButton) activity.findViewById(R.id.switch_button_reset);
            FAButton switchBtn = (FAButton) activity.findViewById(R.id.switch_button_main);
            boolean legacyMode = (Boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("pref_legacymode", Boolean.valueOf(false), Boolean.class);
            int color;
            if (EqualizationService.active) {
                if (EqualizationService.paused) {
                    switchBtn.setIconText(ContextCompat.getColor(activity, R.color.equalizer_switch_button_text), "ON");
                    switchBtn.setTintColor(ContextCompat.getColor(activity, R.color.equalizer_switch_button_background));
                    // Every branch returns early when legacy mode is off, so the reset button's
                    // text and tint are only set in legacy mode.
                    if (!legacyMode) {
                        button.setVisibility(View.GONE);
                        return;
                    }
                    button.setVisibility(View.VISIBLE);
                    button.setIconText(ContextCompat.getColor(activity, R.color.equalizer_switch_button_text), "RESET");
                    color = ContextCompat.getColor(activity, R.color.equalizer_switch_button_background);
                } else {
                    // The running state takes its text color from the provider's TEXT_COLOR entry,
                    // falling back to the white color resource when none is stored.
                    int textColor = (Integer) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("TEXT_COLOR", Integer.valueOf(ContextCompat.getColor(activity, R.color.white)), Integer.class);
                    switchBtn.setIconText(textColor, "ON");
                    switchBtn.setTintColor(activity.getApplicationContext().getResources().getColor(R.color.equalizer_switch_button_background));
                    if (!legacyMode) {
                        button.setVisibility(View.GONE);
                        return;
                    }
                    button.setVisibility(View.VISIBLE);
                    button.setIconText(textColor, "RESET");
                    color = ContextCompat.getColor(activity, R.color.equalizer_switch_button_background);
                }
            } else {
                // The off state swaps the pair on both buttons: the background color becomes the
                // text color and the text color becomes the tint.
                int offColor = ContextCompat.getColor(activity, R.color.equalizer_switch_button_background);
                switchBtn.setIconText(offColor, "OFF");
                switchBtn.setTintColor(ContextCompat.getColor(activity, R.color.equalizer_switch_button_text));
                if (!legacyMode) {
                    button.setVisibility(View.GONE);
                    return;
                }
                button.setVisibility(View.VISIBLE);
                button.setIconText(offColor, "RESET");
                color = ContextCompat.getColor(activity, R.color.equalizer_switch_button_text);
            }
            // This is reached only in legacy mode. color holds the reset tint chosen by whichever
            // state branch ran above.
            button.setTintColor(color);
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Each control gets one click listener. Every listener captures the activity and reads its
     * current headphone or equalization when clicked, not when bound, so the result follows the
     * selection at click time.
     */
    public static void bindClickListeners(FirstScreenActivity activity) {
        activity.findViewById(R.id.measure_headphone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, HPDetailActivity.class);
                // The detail screen is started with "detail mode" 44 and request code 123, so its
                // result comes back under 123. When RECORD_AUDIO is not granted, the offer
                // launcher is called first, and the detail screen is still started afterwards.
                intent.putExtra("detail mode", 44);
                if (!PermissionHelper.hasPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"})) {
                    PremiumOffers.ActivityOfferLauncher.launchOffer(activity);
                }
                activity.startActivityForResult(intent, 123);
            }
        });
        activity.findViewById(R.id.edit_headphone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no headphone loaded, a click only asks the activity to load the selected
                // one. No edit screen opens on that click.
                if (activity.currentHeadphone() == null) {
                    activity.loadSelectedHeadphone();
                } else if (activity.currentHeadphone().id.equals("default")) {
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
                    DialogStyler.style(dialog, activity);
                    dialog.title(R.string.no_headphone_selected);
                    dialog.content(activity.getString(R.string.choose_headphone_edit));
                    dialog.positiveText(activity.getString(R.string.ok));
                    dialog.callback(new ResetDialogDismisser());
                    // A BadTokenException from show is ignored. An IllegalArgumentException falls
                    // back to a long Toast with the same text, and a BadTokenException from that
                    // Toast is ignored too.
                    try {
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    } catch (WindowManager.BadTokenException ex) {
                    } catch (IllegalArgumentException ex2) {
                        try {
                            Toast.makeText(activity, R.string.choose_headphone_edit, 1).show();
                        } catch (WindowManager.BadTokenException ex3) {
                        }
                    }
                } else {
                    // The headphone's position in the shared static list is passed as "list pos"
                    // together with mode 55. indexOf gives -1 when the headphone is not in that
                    // list.
                    int headphone_pos = HeadphonesEqualizer.headphones.indexOf(activity.currentHeadphone());
                    Intent intent = new Intent(activity, (Class<?>) HPDetailActivity.class);
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    intent.putExtra("detail mode", 55);
                    intent.putExtra("list pos", headphone_pos);
                    PremiumOffers.ActivityOfferLauncher.launchOffer(activity);
                    activity.startActivity(intent);
                }
            }
        });
        // The "default" headphone only gets a notice. Any other headphone gets a dialog whose
        // positive button removes it from the shared list, refreshes the spinner, hides the info
        // panel, queues a REMOVE_HP task and selects the first headphone. Negative dismisses.
        activity.findViewById(R.id.delete_headphone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
                DialogStyler.style(dialog, activity);
                dialog.title(R.string.remove_headphone);
                // With no headphone loaded, no dialog is shown.
                if (activity.currentHeadphone() == null) {
                    return;
                }
                if (activity.currentHeadphone().id.equals("default")) {
                    dialog.content(activity.getString(R.string.headphone_default));
                    dialog.positiveText(activity.getString(R.string.ok));
                    dialog.callback(new DefaultDialogDismisser());
                } else {
                    dialog.content(activity.getString(R.string.remove_headphone_text));
                    MaterialDialog.Builder confirmDialog = dialog.negativeText(R.string.cancel);
                    confirmDialog.positiveText(R.string.delete);
                    confirmDialog.callback(new MaterialDialog.ButtonCallback() {
                        // The current headphone is captured before it leaves the list, so the
                        // REMOVE_HP task is queued with that same object.
                        public void onPositive(MaterialDialog dialog) {
                            try {
                                Headphone removed = activity.currentHeadphone();
                                HeadphonesEqualizer.headphones.remove(removed);
                                ((HeadphoneAdapter) ((Spinner) activity.findViewById(R.id.spinner)).getAdapter()).notifyDataSetChanged();
                                activity.findViewById(R.id.headphone_info).setVisibility(View.GONE);
                                HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.REMOVE_HP, removed));
                                // The removed headphone must not stay the current one.
                                ((Spinner) activity.findViewById(R.id.spinner)).setSelection(0);
                                activity.selectHeadphone(0);
                            } catch (IndexOutOfBoundsException ex) {
                                ArrayList headphoneList = HeadphonesEqualizer.headphones;
                                // If any step above throws IndexOutOfBoundsException, an INIT_DB
                                // task is queued. Steps that already ran, such as the removal from
                                // the list, are not undone.
                                HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.INIT_DB));
                            }
                        }

                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                // A finishing activity gets no dialog. Unlike the edit notice, no window
                // exceptions are caught around this show.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        });
        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without the feature, the purchase screen opens with the restart description.
                // With it, the equalizer dialog opens with false as its second argument, the pager
                // moves to page 0, and the title becomes the equalizer label.
                if (FeatureCheck.isAvailable()) {
                    EqualizerDialogs.showEqualizerDialog(activity, false);
                    activity.viewPager.setCurrentItem(0);
                    ((TextView) activity.findViewById(R.id.eqsettings_viewpager_title)).setText(activity.getString(R.string.equalizer));
                } else {
                    PurchaseHelper.show(activity, activity.getString(R.string.restart_desc));
                }
            }
        });
        activity.findViewById(R.id.refreshing).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityRestarter.restartActivity(activity);
            }
        });
        // Turns live edit off, then applies the selected equalization corrected against the
        // reference for the current headphone. The preview shows the uncorrected equalization.
        // With no headphone loaded, a click does nothing, because this part is outside the try.
        activity.findViewById(R.id.activate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (activity.currentHeadphone() == null) {
                    return;
                }
                EqualizerController.getInstance(activity).setLiveEditEnabled(false);
                EqualizerController.getInstance(activity).setEqualization(activity.currentHeadphone().equalizations.get(activity.currentHeadphone().selectedEqualization).correctForHeadphone(EqualizerController.referenceEqualization, activity.currentHeadphone()));
                ((EqView) activity.findViewById(R.id.anim_view)).setEqualization(activity.currentHeadphone().equalizations.get(activity.currentHeadphone().selectedEqualization), new ActivityListener(activity));
                TextView equalizerTitle = (TextView) activity.findViewById(R.id.eqname);
                ImageButton shuffleButton = (ImageButton) activity.findViewById(R.id.activate);
                try {
                    // The title and the button tint follow the controller state after the change.
                    // When active, the name from currentEqualization gets " (on)" appended and the
                    // icon takes the stored TEXT_COLOR; otherwise the plain name shows with a
                    // light grey tint.
                    if (EqualizerController.getInstance(activity).isActive()) {
                        equalizerTitle.setText(activity.currentEqualization().name + " (" + activity.getString(R.string.on) + ")");
                        shuffleButton.getDrawable().setColorFilter(new PorterDuffColorFilter(((Integer) activity.getEqualizerApp().getProvider().get("TEXT_COLOR", Integer.valueOf(ContextCompat.getColor(activity, R.color.white)), Integer.class)).intValue(), PorterDuff.Mode.SRC_ATOP));
                        return;
                    }
                    equalizerTitle.setText(activity.currentEqualization().name);
                    shuffleButton.getDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.twotone_lightgrey), PorterDuff.Mode.SRC_ATOP));
                } catch (NullPointerException ex) {
                }
            }
        });
        activity.findViewById(R.id.bindEqualization).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (true & (!FeatureCheck.isAvailable())) {
                    PurchaseHelper.show(activity, activity.getString(R.string.restart_desc));
                } else if (activity.currentEqualization() == null || !activity.currentEqualization().isUserBind) {
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
                    DialogStyler.style(dialog, activity);
                    if (!activity.isFinishing()) {
                        dialog.content(R.string.requires_restart);
                        dialog.title(R.string.bind_to_media_title);
                        dialog.positiveText(R.string.ok);
                        dialog.callback(new BindDialogDismisser());
                        dialog.show();
                    }
                } else {
                    EqualizerDialogs.showEqualizerDialog(activity, true);
                    activity.viewPager.setCurrentItem(0);
                    ((TextView) activity.findViewById(R.id.eqsettings_viewpager_title)).setText(activity.getString(R.string.bind_to_media_title));
                }
            }
        });
        activity.findViewById(R.id.bandalignment_title).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // As on the measure and edit paths, the offer launcher is called before the new
                // screen starts, here on every click.
                Intent intent = new Intent(activity, BurnInActivity.class);
                PremiumOffers.ActivityOfferLauncher.launchOffer(activity);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * This sets the reset button's starting look and attaches the switch listeners. The legacy
     * flag is read once here and decides only the initial visibility and styling; the listeners
     * themselves do not check it.
     */
    public static void bindSwitchListeners(FirstScreenActivity activity) {
        FAButton switchMain = (FAButton) activity.findViewById(R.id.switch_button_main);
        FAButton switchReset = (FAButton) activity.findViewById(R.id.switch_button_reset);
        boolean legacyMode = ((Boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("pref_legacymode", Boolean.valueOf(false), Boolean.class)).booleanValue();
        // The reset button starts with the off-state pair: background color for the text and text
        // color for the tint, as updateSwitchButtonStyles uses when the service is inactive.
        int backgroundColorOff = ContextCompat.getColor(activity, R.color.equalizer_switch_button_background);
        if (legacyMode) {
            switchReset.setVisibility(View.VISIBLE);
            switchReset.setIconText(backgroundColorOff, "RESET");
            switchReset.setTintColor(ContextCompat.getColor(activity, R.color.equalizer_switch_button_text));
        } else {
            switchReset.setVisibility(View.GONE);
        }
        // The reset listener is attached even when the button is hidden. It resets the controller
        // only while the service is active and not paused; otherwise the click does nothing.
        switchReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (EqualizationService.active && !EqualizationService.paused) {
                    EqualizerController.getInstance(activity).reset();
                }
            }
        });
        switchMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FirstScreenActivity firstScreenActivity = activity;
                // Each click increments the activity's launchStep, and only a value of exactly 5
                // shows the switch tooltip. Starting from 0, that is the fifth click; later clicks
                // pass 5 and do not show it again.
                firstScreenActivity.launchStep++;
                if (activity.launchStep == 5) {
                    ToolTip tooltip = activity.getTooltip();
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getString(R.string.tutorial_eq_switch));
                    sb.append(" ");
                    sb.append(activity.getString(R.string.press));
                    tooltip.withText(sb.toString());
                    View anchorView = activity.findViewById(R.id.switch_button_main);
                    ToolTipView view1 = ((ToolTipRelativeLayout) activity.findViewById(R.id.tooltip)).showToolTipForView(tooltip, anchorView);
                    // The tooltip is placed two button heights above the anchor's top. For a 56 px
                    // button at y 900, it sits at 900 - 112 = 788.
                    view1.setY(anchorView.getY() - ((float) (anchorView.getHeight() * 2)));
                    view1.setOnToolTipViewClickedListener(new ActivityListener(activity));
                    // The long-press hint is passed to TutorialHints.showOnce under its own key,
                    // right after the tooltip is shown.
                    TutorialHints.showOnce(activity, "tutorial_eq switch long press", true);
                }
                // After any tutorial step, the click cycles the service: inactive enables it,
                // running pauses it, and paused resumes it.
                if (EqualizationService.active) {
                    if (EqualizationService.paused) {
                        EqualizerController.getInstance(activity).resume();
                    } else {
                        EqualizerController.getInstance(activity).pause();
                    }
                } else {
                    EqualizerController.getInstance(activity).enable();
                }
            }
        });
        switchMain.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                // A long click calls play while the service is active and enable otherwise.
                // Returning true consumes the event, so the normal click listener does not also
                // fire.
                if (EqualizationService.active) {
                    EqualizerController.getInstance(activity).play();
                } else {
                    EqualizerController.getInstance(activity).enable();
                }
                return true;
            }
        });
    }
}
