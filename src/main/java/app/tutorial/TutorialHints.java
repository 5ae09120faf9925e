/*
 * Records and shows one-time tooltips on the main screen. Every public reader and writer ends in
 * isShown or setShown on the default shared preferences, under the key the caller passes. The
 * show* methods choose an anchor view, a text and a key, and hand them to the private show, which
 * draws the tooltip and records the key. show never reads the key, so a hint repeats unless the
 * caller checks isShown first.
 */
package app.tutorial;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

import app.screen.ActivityListener;

/**
 * First-run hints of the main screen. Each hint is recorded under its key in the default
 * preferences, so it is shown once (settings can reset the "tutorial_" keys).
 */
public final class TutorialHints {
    private TutorialHints() {
    }

    public static boolean isShown(Context context, String key) {
        // A key that was never written reads as false, so the hint counts as not shown.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static boolean wasShown(Context context, String key) {
        return isShown(context, key);
    }

    public static boolean isTutorialShown(Context context, String key) {
        return isShown(context, key);
    }

    public static void setShown(Context context, String key, boolean shown) {
        // apply updates the in-memory preferences at once and writes to disk later.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, shown).apply();
    }

    public static void setTutorialShown(Context context, String key, boolean shown) {
        setShown(context, key, shown);
    }

    public static void showOnce(Context context, String key, boolean shown) {
        setShown(context, key, shown);
    }

    public static void showHeadphonesHint(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.spinner, R.string.tutorial_hint_headphones, "tutorial_headphones drop down");
    }

    public static void showLegacyTutorial(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.switch_button_reset, R.string.tutorial_hint_legacy, "tutorial_compatibility reset button");
    }

    /**
     * It uses the same anchor, text and key as showLegacyTutorial, so showing either one marks
     * both as shown.
     */
    public static void showCompatibility(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.switch_button_reset, R.string.tutorial_hint_legacy, "tutorial_compatibility reset button");
    }

    public static void showResetSwitch(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.switch_button_reset, R.string.tutorial_hint_reset_switch, "tutorial_reset switch shown");
    }

    public static void showEqSwitch(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.switch_button_main, R.string.tutorial_hint_eq_switch, "tutorial_has shown eq switch");
    }

    public static void showDrawer(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.toolbar, R.string.tutorial_hint_drawer, "tutorial_has shown drawer");
    }

    public static void showMusicControls(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.btnPlay, R.string.tutorial_hint_music_controls, "tutorial_has shown music controls");
    }

    public static void showKnobs(ToolTip toolTip, FirstScreenActivity activity) {
        show(toolTip, activity, R.id.knobBass, R.string.tutorial_hint_knobs, "tutorial_has shown knobs");
    }

    /**
     * Shows the hint over the anchor view on the screen's tooltip layout and records the key. A
     * hidden or missing anchor shows nothing and records nothing.
     */
    private static void show(ToolTip toolTip, FirstScreenActivity activity, int anchorId, int textId, String key) {
        View anchor = activity.findViewById(anchorId);
        ToolTipRelativeLayout layout = (ToolTipRelativeLayout) activity.findViewById(R.id.tooltip);
        // isShown is false when the anchor or any of its ancestors is not visible; the key then
        // stays unset, so the hint can still come later.
        if (anchor == null || layout == null || !anchor.isShown()) {
            return;
        }
        // The caller's ToolTip is changed in place, with its text taken from the resource on each
        // call.
        toolTip.withText(activity.getString(textId));
        ToolTipView view = layout.showToolTipForView(toolTip, anchor);
        view.setOnToolTipViewClickedListener(new ActivityListener(activity));
        setShown(activity, key, true);
    }
}
