/*
 * Connects the main screen's knobs and seek bar to the audio equalizer and effect settings, with
 * each method finding its views by id on the given activity. The bass, midrange and treble knobs
 * write into the static levels of EqualizerBands, apply them, and then push the activity's current
 * equalization, corrected for the current headphone, through the EqualizerController singleton;
 * the levels are saved when a knob is released or reset. The effect controls read their flags and
 * levels from the application's provider store and show a dialog when a feature is incompatible,
 * until the user opts out. They send numbered commands to EqualizerController, and for loudness,
 * bass boost and virtualizer the new level is written to a static field of EqualizationService
 * before its command is sent.
 */
package app.equalizer.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.dialog.DialogStyler;
import app.equalizer.EqualizerBands;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.ActivityRestarter;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.KnobView;
import com.solleria.headphonetools.utils.views.TwoWayKnobView;
import com.solleria.sharedlib.views.LedFontTextView;
import com.afollestad.materialdialogs.MaterialDialog;

/** Binds the bass/mid/treble knobs, the loudness seek bar and the bass-boost,
 *  auto-correction and virtualizer knobs of the main screen. */
public final class EqualizerControls {

    /** Wires the bass, midrange and treble knobs, their matching reset controls (the reset
     *  button where the layout has one, otherwise the reset label) and the percentage labels;
     *  also loads the stored levels and applies them to the knobs. */
    public static void bindEqualizerKnobs(final FirstScreenActivity activity) {
        // Every view looked up here is dereferenced without a null check, so the layout must
        // contain all three knobs and all three labels.
        final TwoWayKnobView knobBass = activity.findViewById(R.id.knobBass);
        final TwoWayKnobView knobMidrange = activity.findViewById(R.id.knobMidrange);
        final TwoWayKnobView knobTreble = activity.findViewById(R.id.knobTreble);
        final TextView txtKnobBass = activity.findViewById(R.id.txtKnobBass);
        final TextView txtKnobMidrange = activity.findViewById(R.id.txtKnobMidrange);
        final TextView txtKnobTreble =  activity.findViewById(R.id.txtKnobTreble);

        // The knob ranges are reset before any stored value is set on the knobs further down, so
        // the loaded levels land in the reset range.
        knobBass.resetValueRange();
        knobMidrange.resetValueRange();
        knobTreble.resetValueRange();

        //Class to provide action for reset of slider
        class LevelResetListener implements View.OnClickListener {
            /**
             * Each reset listener holds its own knob, label and band, so one local class serves
             * all three reset controls.
             */
            private final TwoWayKnobView knob;
            private final TextView txtLabel;
            private final int txtLabelResId;
            // 0 = bass, 1 = midrange, 2 = treble
            private final int band;

            /**
             * The parameters are the knob, its percentage label, the string resource that restores
             * the label's default text, and the band index.
             */
            public LevelResetListener(TwoWayKnobView v, TextView t, int l, int b) {
                knob = v;
                txtLabel = t;
                txtLabelResId = l;
                band = b;
            }

            @Override
            public void onClick(View source) {
                // The knob is set to 0 here, while loading a stored zero level shows -1, so a
                // reset knob and a freshly loaded zero knob can sit at different positions.
                knob.setValue(0);
                Context context = source.getContext();
                // Only the bass branch switches to the application context, so bass levels are
                // saved through that context and midrange and treble through the view's own
                // context.
                if (band == 0) {
                    EqualizerBands.bassLevel = 0;
                    context = context.getApplicationContext();
                } else if (band == 1) {
                    EqualizerBands.midrangeLevel = 0;
                } else {
                    EqualizerBands.trebleLevel = 0;
                }
                // The band level must be zeroed before applyLevels and saveLevels, so both see the
                // reset value; the equalization is then resent so the reset is heard at once.
                EqualizerBands.applyLevels();
                EqualizerBands.saveLevels(context);
                // The equalization is rebuilt from the activity's current one and corrected for
                // the current headphone with the controller's headphone profile, the same way the
                // knob listeners below do it.
                EqualizerController.getInstance(activity).applyEqualization(activity.currentEqualization().
                    correctForHeadphone(EqualizerController.HEADPHONE_PROFILE, activity.currentHeadphone()));
                // The label returns to its default text, replacing any percentage that
                // onValueChanged left there.
                txtLabel.setText(source.getContext().getString(txtLabelResId));
            }
        }

        // The band indexes 0, 1 and 2 must match the branches in onClick; any other number falls
        // into the treble branch.
        final LevelResetListener listenerResetBass = new LevelResetListener(knobBass, txtKnobBass, R.string.txtKnobBass, 0);
        final LevelResetListener listenerResetMidrange = new LevelResetListener(knobMidrange, txtKnobMidrange, R.string.txtKnobMid, 1);
        final LevelResetListener listenerResetTreble = new LevelResetListener(knobTreble, txtKnobTreble, R.string.txtKnobTreble, 2);

        final View lblResetBass = activity.findViewById(R.id.lblResetBass);
        final View lblResetMid = activity.findViewById(R.id.lblResetMid);
        final View lblResetTreble = activity.findViewById(R.id.lblResetTreble);
        final View cmdResetBass = activity.findViewById(R.id.cmdResetBass);
        final View cmdResetMid = activity.findViewById(R.id.cmdResetMid);
        final View cmdResetTreble = activity.findViewById(R.id.cmdResetTreble);

        // When the layout has a reset button, the label is hidden and the button gets the
        // listener. Otherwise the label itself is clickable. In both cases the label must exist.
        if(cmdResetBass != null) {
            lblResetBass.setVisibility(View.INVISIBLE);
            cmdResetBass.setOnClickListener(listenerResetBass);
        }else {
            lblResetBass.setOnClickListener(listenerResetBass);
        }
        if(cmdResetMid != null) {
            lblResetMid.setVisibility(View.INVISIBLE);
            cmdResetMid.setOnClickListener(listenerResetMidrange);
        }else {
            lblResetMid.setOnClickListener(listenerResetMidrange);
        }
        if(cmdResetTreble != null) {
            lblResetTreble.setVisibility(View.INVISIBLE);
            cmdResetTreble.setOnClickListener(listenerResetTreble);
        }else {
            lblResetTreble.setOnClickListener(listenerResetTreble);
        }

        // The stored levels must be loaded into EqualizerBands before the knobs are set from those
        // fields below.
        EqualizerBands.loadLevels(activity);

        // A zero level is shown on the knob as -1
        knobBass.setValue(EqualizerBands.bassLevel == 0 ? -1 : EqualizerBands.bassLevel);
        knobMidrange.setValue(EqualizerBands.midrangeLevel == 0 ? -1 : EqualizerBands.midrangeLevel);
        knobTreble.setValue(EqualizerBands.trebleLevel == 0 ? -1 : EqualizerBands.trebleLevel);

        //Change the text of the slider and create the bass EQ
        knobBass.setListener(new TwoWayKnobView.KnobListener() {
           // The last applied level starts at 0 for each knob, so the first change is applied only
           // once the truncated value is at least 2 away from 0.
           float lastValue = 0;

           @Override
           public void onRelease(Context context) {
               // Releasing only restores the label and saves the levels; the equalization itself
               // was already applied while the knob moved.
               txtKnobBass.setText(context.getString(R.string.txtKnobBass));
               EqualizerBands.saveLevels(context);
           }

           @Override
           public void onValueChanged(float v) {
               txtKnobBass.setText((int) v + "%");
               // A level is applied only after a step of at least 2. For example, with lastValue
               // 0, v = 1.5 truncates to 1 and is skipped, while v = 2.7 truncates to 2 and is
               // applied. lastValue then keeps the untruncated 2.7, so the next step is measured
               // from 2.7.
               if (Math.abs(lastValue - (short)v) >= 2) {
                   // Refreshing is turned off on the controller before the new level is applied
                   // and the equalization is pushed.
                   EqualizerController.getInstance(activity).setRefreshing(false);
                   EqualizerBands.bassLevel = v;
                   EqualizerBands.applyLevels();
                   EqualizerController.getInstance(activity).applyEqualization(activity.currentEqualization().
                           correctForHeadphone(EqualizerController.HEADPHONE_PROFILE, activity.currentHeadphone()));
                   lastValue = v;
               }
           }
        });


        //Change the text of the slider and create the midrange EQ
        knobMidrange.setListener(new TwoWayKnobView.KnobListener() {
            // The midrange listener follows the same threshold of 2 and the same apply order as
            // the bass listener, but it writes midrangeLevel.
            float lastValue = 0;

            @Override
            public void onRelease(Context context) {
                txtKnobMidrange.setText(context.getString(R.string.txtKnobMid));
                EqualizerBands.saveLevels(context);
            }

            @Override
            public void onValueChanged(float v) {
                txtKnobMidrange.setText((int) v + "%");
                // The truncated value is compared with the untruncated last value, so small moves
                // below 2 only update the percentage label.
                if (Math.abs(lastValue - (short)v) >= 2) {
                    EqualizerController.getInstance(activity).setRefreshing(false);
                    EqualizerBands.midrangeLevel = v;
                    EqualizerBands.applyLevels();
                    EqualizerController.getInstance(activity).applyEqualization(activity.currentEqualization().
                            correctForHeadphone(EqualizerController.HEADPHONE_PROFILE,activity.currentHeadphone()));
                    lastValue = v;

                }
            }
        });

        // The treble listener has the same behavior, writing trebleLevel and restoring the treble
        // label on release.
        knobTreble.setListener(new TwoWayKnobView.KnobListener() {
             float lastValue = 0;

            @Override
            public void onRelease(Context context) {
                txtKnobTreble.setText(context.getString(R.string.txtKnobTreble));
                EqualizerBands.saveLevels(context);
            }

            @Override
            public void onValueChanged(float v) {
                txtKnobTreble.setText((int) v + "%");
                // The level, applyLevels and the corrected equalization are updated together only
                // when the step reaches 2, which keeps fast drags from resending on every small
                // change.
                if (Math.abs(lastValue - (short)v) >= 2) {
                    EqualizerController.getInstance(activity).setRefreshing(false);
                    EqualizerBands.trebleLevel = v;
                    EqualizerBands.applyLevels();
                    EqualizerController.getInstance(activity).applyEqualization(activity.currentEqualization().
                            correctForHeadphone(EqualizerController.HEADPHONE_PROFILE, activity.currentHeadphone()));
                    lastValue = v;
                }
            }
        });
    }

    /** Wires the loudness, bass-boost, auto-correction and virtualizer controls and restores
     *  their stored state. */
    public static void bindEffectKnobs(final FirstScreenActivity activity) {
        // The text color comes from the default shared preferences under TEXT_COLOR and falls back
        // to the color_text resource. It is used only to tint the seek bar when loudness is
        // supported.
        int colorIntValue = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt("TEXT_COLOR", androidx.core.content.ContextCompat.getColor(activity, R.color.color_text));

        //Get the views
        final LedFontTextView lblLoudnessCtrlPerc = activity.findViewById(R.id.lblLoudnessCtrlPerc);
        final AppCompatSeekBar loudnessSeekbar = activity.findViewById(R.id.loudnessSeekbar);

        // The provider is read with a default of true, so loudness counts as compatible unless
        // false has been stored.
        final boolean loudnessCompatibility = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("loudness compatible", true, Boolean.class);
        //Check the compatibility of the loudness enhancer
        if (loudnessCompatibility == false) {
            //Make the stuff gray
            int textColor = androidx.core.content.ContextCompat.getColor(activity, R.color.text_color_disabled);
            // Both the label and the seek bar are greyed with the same disabled text color.
            lblLoudnessCtrlPerc.setEnabled(false);
            lblLoudnessCtrlPerc.setTextColor(textColor);

            //Notify the user of the problem
            final boolean loudnessNotifyCompatibility = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("notify loud compatibility", true, Boolean.class);
            // The notify flag defaults to true, so the dialog shows on each bind until the user
            // picks the don't-show-again button.
            if (loudnessNotifyCompatibility == true) {
                MaterialDialog.Builder loudnessCompabilityDialogBuilder = new MaterialDialog.Builder(activity);
                DialogStyler.apply(loudnessCompabilityDialogBuilder, activity);
                // The builder is created and styled first, but the dialog is shown only if the
                // activity is not finishing.
                if (activity.isFinishing() == false) {
                    loudnessCompabilityDialogBuilder.title(R.string.title_loudness_compability_dialog);
                    loudnessCompabilityDialogBuilder.content(R.string.message_no_loudcness_compability);
                    loudnessCompabilityDialogBuilder.positiveText(R.string.btn_dontshowagain);
                    loudnessCompabilityDialogBuilder.neutralText(R.string.btnClose);
                    // onAny dismisses the dialog for every button. onPositive also stores false
                    // under the notify key, which stops the dialog on later binds. onNeutral adds
                    // nothing.
                    loudnessCompabilityDialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onAny(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ((HeadphonesEqualizer) dialog.getContext().getApplicationContext()).getProvider().put(false, "notify loud compatibility");
                        }

                        // The close button relies on onAny alone, so closing keeps the notify flag
                        // and the dialog returns next time.
                        @Override
                        public void onNeutral(MaterialDialog dialog) {

                        }

                    });
                    loudnessCompabilityDialogBuilder.show();
                }
            }

            //Disable the seekbar
            loudnessSeekbar.setProgress(0);
            loudnessSeekbar.setEnabled(false);
            // If the runtime lacks one of these drawable methods, the NoSuchMethodError is
            // swallowed and the seek bar keeps its untinted drawables.
            try {
                Drawable thumb = loudnessSeekbar.getThumb();
                thumb.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
                loudnessSeekbar.getProgressDrawable().setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
            } catch (NoSuchMethodError e) {
            }
        } else {
            //Load the normal coloring
            try {
                Drawable thumb = loudnessSeekbar.getThumb();
                thumb.setColorFilter(colorIntValue, android.graphics.PorterDuff.Mode.SRC_IN);
                loudnessSeekbar.getProgressDrawable().setColorFilter(colorIntValue, android.graphics.PorterDuff.Mode.SRC_IN);
            } catch (NoSuchMethodError e) {
            }
            // Progress runs from 0 to 1500, and the percentage label is derived from this same
            // maximum.
            final short maxStep = 1500;
            loudnessSeekbar.setMax(maxStep);

            // A stored level is restored only when the loudness state is true; otherwise the bar
            // starts at 0.
            final boolean loudnessState = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("loudness state", false, Boolean.class);
            if (loudnessState) {
                float loudnessLevel = ((float) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("loudness level", -1f, Float.class));
                // The stored float is truncated to an int. If the state is true but no level was
                // stored, the -1 default is passed to setProgress.
                loudnessSeekbar.setProgress((int) (0 + loudnessLevel));
            } else {
                loudnessSeekbar.setProgress(0);
            }

            // The listener is attached after the initial setProgress, so restoring the stored
            // position sends no command.
            loudnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // lastStep is the last level sent to the service, and a new level is sent only
                // after a change of at least 5.
                short lastStep = 0;
                // The local loudness state starts false even when the stored state is true, so the
                // first positive progress after binding sends command 32 again.
                boolean stateLoudness = false;


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Integer math gives whole percentages, for example progress 750 gives 75000 /
                    // 1500 = 50%, and progress 14 shows 0%.
                    int newPerc = (progress * 100 / maxStep);
                    lblLoudnessCtrlPerc.setText(newPerc + "%");
                    // Leaving zero and returning to zero switch the stored state and send a
                    // command, but they do not update loudnessLevel. The level is sent only by the
                    // last branch, on later changes.
                    if ((progress > 0) && (stateLoudness == false)) {
                        stateLoudness = true;
                        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(true, "loudness state");
                        EqualizerController.getInstance(seekBar.getContext().getApplicationContext()).sendLoudnessCommand(32);
                    } else if ((progress == 0) && (stateLoudness == true)) {
                        stateLoudness = false;
                        ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(false, "loudness state");
                        EqualizerController.getInstance(activity).sendLoudnessCommand(33);
                    } else {
                        // For example, with lastStep 0, progress 4 sends nothing and progress 5
                        // sets loudnessLevel to 5, sends command 31 and moves lastStep to 5.
                        if (Math.abs(lastStep - ((short) progress)) >= 5) {
                            short newLevel = (short) progress;
                            EqualizationService.loudnessLevel = newLevel;
                            EqualizerController.getInstance(seekBar.getContext().getApplicationContext()).sendLoudnessCommand(31);
                            lastStep = newLevel;
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    //NOOP
                }

                // The level is stored only when tracking stops, as a float copy of the final
                // progress, and the label returns to its default text.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    lblLoudnessCtrlPerc.setText(activity.getString(R.string.txtLoud));
                    ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(seekBar.getProgress() + 0f, "loudness level");
                }
            });

        }

        //Bassboost
        final LedFontTextView lblBassboostPerc = activity.findViewById(R.id.txtKnobBassboost);
        final KnobView bassboostKnob = activity.findViewById(R.id.knobBassboost);
        // The bass boost knob is set from storage here, before the compatibility check, so an
        // incompatible device still shows the stored position with the knob disabled.
        boolean bassboostcheck = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("bass boost", false, Boolean.class);
        if (bassboostcheck) {
            bassboostKnob.setValue((float) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("bass boost level", -1f, Float.class), true);
        } else {
            bassboostKnob.setValue(-1, true);
        }

        //check the compatibility of this feature
        boolean compcheck = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("check compability", true, Boolean.class);
        // When compatibility is false, the knob is disabled and gets no listener, so it sends no
        // bass commands.
        if (compcheck == false) {
            bassboostKnob.setEnabled(false);
            lblBassboostPerc.setTextColor(activity.getResources().getColor(R.color.text_color_disabled));
            //Check if the message was already shown
            final boolean bassBoostNotifyCompatibility = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("notify no bass boost", true, Boolean.class);
            // This dialog uses its own notify key, and onPositive stores false under that key to
            // stop it on later binds.
            if (bassBoostNotifyCompatibility == true) {
                MaterialDialog.Builder noBassBoostCompabilityDialogBuilder = new MaterialDialog.Builder(activity);
                DialogStyler.apply(noBassBoostCompabilityDialogBuilder, activity);
                if (activity.isFinishing() == false) {
                    noBassBoostCompabilityDialogBuilder.title(R.string.title_bassboost_compability_dialog);
                    noBassBoostCompabilityDialogBuilder.content(R.string.message_no_bassboost_compability);
                    noBassBoostCompabilityDialogBuilder.positiveText(R.string.btn_dontshowagain);
                    noBassBoostCompabilityDialogBuilder.neutralText(R.string.btnClose);
                    noBassBoostCompabilityDialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onAny(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ((HeadphonesEqualizer) dialog.getContext().getApplicationContext()).getProvider().put(false, "notify no bass boost");
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {

                        }

                    });
                    noBassBoostCompabilityDialogBuilder.show();
                }
            }
        } else {
            // The knob range is set to 1000 and the stored value is applied again, so it is
            // interpreted against that range.
            bassboostKnob.setMaxValue(1000f);
            //Check if there is a saved value
            boolean enabled = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("bass boost", false, Boolean.class);
            // When bass boost was off, -1 is passed, the same value this file uses for a stored
            // zero level.
            if (enabled) {
                float initValue = (float) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("bass boost level", -1f, Float.class);
                bassboostKnob.setValue(initValue, true);
            } else {
                bassboostKnob.setValue(-1, true);
            }

            // Enabling stores true and sends command 2, disabling stores false and sends command
            // 4, and changes send command 3 after setting the static level.
            bassboostKnob.setListener(new KnobView.KnobListener() {
                // The last level sent starts at 0, so the first command is sent once the truncated
                // value reaches at least 5.
                short lastLevel = 0;

                @Override
                public void onKnobReleased(Context context, float value) {
                    // Releasing stores the raw float value as the bass boost level, while the
                    // level sent to the service was truncated to a short.
                    lblBassboostPerc.setText(context.getString(R.string.txtKnobBassboost));
                    ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(value, "bass boost level");
                }


                // Disabling stores false and resets the label, but it leaves the stored level
                // alone, so the next bind restores it only when the flag is true again.
                @Override
                public void onKnobDisabled(Context context) {
                    lblBassboostPerc.setText(context.getString(R.string.txtKnobBassboost));
                    ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(false, "bass boost");
                    EqualizerController.getInstance(context).sendBassCommand(4);
                }

                @Override
                public void onKnobChanged(Context context, float value) {
                    // The label shows the knob's own percentage, not the raw value passed to the
                    // listener.
                    lblBassboostPerc.setText(bassboostKnob.getPercent() + "%");
                    // Only send a new level once it moved by at least 5 steps
                    if (Math.abs(lastLevel - (short) value) >= 5) {
                        lastLevel = (short) value;
                        EqualizationService.bassBoostLevel = lastLevel;
                        EqualizerController.getInstance(context.getApplicationContext()).sendBassCommand(3);
                    }
                }

                // Enabling sends no level; a level reaches the service only through onKnobChanged.
                @Override
                public void onKnobEnabled(Context context) {
                    ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(true, "bass boost");
                    EqualizerController.getInstance(context).sendBassCommand(2);
                }
            });
        }

        //Auto-Correction
        final KnobView knobAutoCorr = activity.findViewById(R.id.knobAutoCorr);
        final LedFontTextView lblAutoCorr = activity.findViewById(R.id.lblAutoCorr);
        // Unlike the other effects, auto-correction has no compatibility check or on/off flag, and
        // its stored level defaults to -1.
        knobAutoCorr.setMaxValue(100f);
        knobAutoCorr.setValue((float) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("auto corr level", -1f, Float.class), true);
        knobAutoCorr.setListener(new KnobView.KnobListener() {

            // lastValue is reset to 0 on disable, so after re-enabling, the threshold of 2 is
            // measured from 0 again.
            float lastValue = 0;

            @Override
            public void onKnobReleased(Context context, float value) {
                lblAutoCorr.setText(context.getString(R.string.txtKnobAutoCorr));
                // The store is tried a second time after a NullPointerException, and a second
                // failure is swallowed, so the level may go unsaved.
                try {
                    ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(value, "auto corr level");
                } catch (NullPointerException e) {
                    try {
                        ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(value, "auto corr level");
                    } catch (NullPointerException e2) {}
                }
                // Every callback here casts the knob's context to FirstScreenActivity, so the knob
                // must be hosted by that activity or the cast throws.
                EqualizerController.getInstance(context).applyEqualization(((FirstScreenActivity) context).currentEqualization().
                        correctForHeadphone(EqualizerController.HEADPHONE_PROFILE, ((FirstScreenActivity) context).currentHeadphone()));
            }

            @Override
            public void onKnobDisabled(Context context) {
                lblAutoCorr.setText(context.getString(R.string.txtKnobAutoCorr));
                ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(-1f, "auto corr level");
                // Disabling stores -1 and sets the controller level to 0, then resends the
                // corrected equalization so the change is heard at once.
                EqualizerController.getInstance(context).setAutoCorrLevel(0f);
                lastValue = 0;
                EqualizerController.getInstance(context).applyEqualization(((FirstScreenActivity) context).currentEqualization().
                        correctForHeadphone(EqualizerController.HEADPHONE_PROFILE, ((FirstScreenActivity) context).currentHeadphone()));
            }

            @Override
            public void onKnobChanged(Context context, float value) {
                lblAutoCorr.setText(knobAutoCorr.getPercent() + "%");
                // The same threshold of 2 as the band knobs applies; smaller moves only update the
                // label.
                if (Math.abs(lastValue - (short)value) >= 2) {
                    EqualizerController.getInstance(context).setRefreshing(false);
                    EqualizerController.getInstance(context).setAutoCorrLevel(value);
                    try {
                        EqualizerController.getInstance(context).applyEqualization(((FirstScreenActivity) context).currentEqualization().
                                correctForHeadphone(EqualizerController.HEADPHONE_PROFILE, ((FirstScreenActivity) context).currentHeadphone()));
                    } catch (NullPointerException e) {
                        // If building or applying the corrected equalization throws a
                        // NullPointerException, the activity is restarted, and lastValue is still
                        // updated afterwards.
                        ActivityRestarter.restartActivity((FirstScreenActivity) context);
                    }
                    lastValue = value;
                }
            }

            // Enabling does nothing itself; the level is applied through onKnobChanged.
            @Override
            public void onKnobEnabled(Context context) {

            }
        });

        //Virtualizer
        final LedFontTextView txtKnobVirtualizer = activity.findViewById(R.id.txtKnobVirtualizer);
        final KnobView virtualizerKnob = activity.findViewById(R.id.knobVirtualizer);
        // The range and stored value are set before the compatibility check and again in the
        // compatible branch, so a disabled knob still shows the stored position.
        virtualizerKnob.setMaxValue(1000f);
        // The level is restored only when the virtualizer state flag is true; otherwise the knob
        // gets -1.
        boolean enabled = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("virtualizer state", false, Boolean.class);
        if (enabled) {
            float initValue = (float) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("virtualizer lvl", -1f, Float.class);
            virtualizerKnob.setValue(initValue, true);
        } else {
            virtualizerKnob.setValue(-1, true);
        }

        //check the compatibility of this feature
        boolean virtualizerCompatibility = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("virtualizer compatible", true, Boolean.class);
        // An incompatible virtualizer is disabled, greyed and left without a listener.
        if (virtualizerCompatibility == false) {
            virtualizerKnob.setEnabled(false);
            txtKnobVirtualizer.setTextColor(activity.getResources().getColor(R.color.text_color_disabled));
            //Check if the message was already shown
            final boolean bassBoostNotifyCompatibility = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("notify virtualizer compatibility", true, Boolean.class);
            // Despite its variable name, this flag reads the virtualizer notify key, and
            // onPositive below clears the same key.
            if (bassBoostNotifyCompatibility == true) {
                MaterialDialog.Builder noVirtualizerCompabilityDialogBuilder = new MaterialDialog.Builder(activity);
                DialogStyler.apply(noVirtualizerCompabilityDialogBuilder, activity);
                if (activity.isFinishing() == false) {
                    noVirtualizerCompabilityDialogBuilder.title(R.string.title_virtualizer_bassboost_compability_dialog);
                    noVirtualizerCompabilityDialogBuilder.content(R.string.message_no_virtualizer_compability);
                    noVirtualizerCompabilityDialogBuilder.positiveText(R.string.btn_dontshowagain);
                    noVirtualizerCompabilityDialogBuilder.neutralText(R.string.btnClose);
                    noVirtualizerCompabilityDialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onAny(MaterialDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ((HeadphonesEqualizer) dialog.getContext().getApplicationContext()).getProvider().put(false, "notify virtualizer compatibility");
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {

                        }

                    });
                    noVirtualizerCompabilityDialogBuilder.show();
                }
            }
        } else {
            // This branch mirrors bass boost: enabling stores true and sends 14, disabling stores
            // false and sends 15, and changes send 13.
            virtualizerKnob.setMaxValue(1000f);
            //Check if there is a saved value
            boolean enabledVirt = (boolean) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("virtualizer state", false, Boolean.class);
            if (enabledVirt) {
                float initValue = (float) ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().get("virtualizer lvl", -1f, Float.class);
                virtualizerKnob.setValue(initValue, true);
            } else {
                virtualizerKnob.setValue(-1, true);
            }

            // The listener only stores and sends values; the equalization is not rebuilt here.
            virtualizerKnob.setListener(new KnobView.KnobListener() {
                // lastLevel is a float but holds truncated values, so its threshold of 5 works
                // like the bass boost one.
                float lastLevel = 0;

                @Override
                public void onKnobReleased(Context context, float value) {
                    txtKnobVirtualizer.setText(context.getString(R.string.txtKnobVirt));
                    // The store is retried once after a NullPointerException, and a second failure
                    // is swallowed.
                    try {
                        ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(value, "virtualizer lvl");
                    } catch (NullPointerException e) {
                        try {
                            ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(value, "virtualizer lvl");
                        } catch (NullPointerException e2) {}
                    }
                }


                @Override
                public void onKnobDisabled(Context context) {
                    txtKnobVirtualizer.setText(context.getString(R.string.txtKnobVirt));
                    ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(false, "virtualizer state");
                    // Disabling keeps the stored level, so re-enabling and a later bind can
                    // restore it.
                    EqualizerController.getInstance(context).sendVirtualizerCommand(15);
                }

                @Override
                public void onKnobChanged(Context context, float value) {
                    txtKnobVirtualizer.setText(virtualizerKnob.getPercent() + "%");
                    // Only send a new level once it moved by at least 5 steps
                    if (Math.abs(lastLevel - (short) value) >= 5) {
                        lastLevel = (short) value;
                        // The static level must be set before command 13, because the command
                        // carries no value of its own.
                        EqualizationService.virtualizerLevel = (short) lastLevel;
                        EqualizerController.getInstance(context).sendVirtualizerCommand(13);
                    }
                }

                // Enabling sends command 14 without a level; the level is sent only when the knob
                // moves.
                @Override
                public void onKnobEnabled(Context context) {
                    ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().put(true, "virtualizer state");
                    EqualizerController.getInstance(context).sendVirtualizerCommand(14);
                }
            });
        }

    }
}
