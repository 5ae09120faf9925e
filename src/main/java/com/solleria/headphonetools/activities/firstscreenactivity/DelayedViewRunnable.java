package com.solleria.headphonetools.activities.firstscreenactivity;

import android.view.View;

import com.solleria.headphonetools.R;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import app.screen.ActivityListener;
import app.tutorial.TutorialHints;

/**
 * Shows first-run hints once the views exist. Each hint is guarded by its TutorialHints key, so it
 * appears at most once.
 */
final class DelayedViewRunnable implements Runnable {
    final FirstScreenActivity activity;
    DelayedViewRunnable(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void run() {
        //Show tooltip for the "Add headphone" button
        if (!TutorialHints.isTutorialShown(activity, "tutorial_has shown add hp")) {
            try {
                ToolTip toolTip = activity.getTooltip();
                final View addHeadphone = activity.findViewById(R.id.btn_addhp);
                ToolTipRelativeLayout tooltipRelativeLayout = (ToolTipRelativeLayout) activity.findViewById(R.id.tooltip);

                try {
                    //Place the tooltip at the vertical center of the button
                    ToolTipView tipView = tooltipRelativeLayout.showToolTipForView(toolTip, addHeadphone);
                    // Puts the tooltip top at the button's vertical center. For example, a button
                    // at y=200 with height 80 gives 240.
                    tipView.setY(addHeadphone.getY() + addHeadphone.getHeight() / 2f);
                    tipView.setOnToolTipViewClickedListener(new ActivityListener(activity));
                } catch (NullPointerException ignored) {
                    //Tooltip views might be unavailable - don't show them in this case
                }

                // Marked as shown even when the tooltip view failed above, so a missing tooltip is
                // not tried again on later runs.
                TutorialHints.setTutorialShown(activity, "tutorial_has shown add hp", true);
            } catch (NullPointerException ignored) {
                //The button might have not been initialized
            }
        }
        //Show the info about prefs reset, only in legacy mode
        if (!TutorialHints.isTutorialShown(activity, "tutorial_compatibility reset button") &&
                (boolean) activity.getEqualizerApp().getProvider().get("pref_legacymode", Boolean.FALSE, Boolean.class)) {
            // Only reached while pref_legacymode is true. A missing value counts as false.
            try {
                TutorialHints.showLegacyTutorial(activity.getTooltip(), activity);
            } catch (NullPointerException ignored) {}
        }
        // Set the first time this runnable runs; later runs leave it as it is.
        if (!TutorialHints.isTutorialShown(activity , "HAS_ACCEPTED_TERMS")) {
            TutorialHints.setTutorialShown(activity, "HAS_ACCEPTED_TERMS", true);
        }
    }
}
