/*
 * Robolectric tests of the main screen's second page, each starting from cleared static state and
 * a launcher start. They drive views through clicks and spinner selections, then call
 * Harness.settle so posted and queued work runs before checking the application's current
 * headphone and equalization, the equalizer service's action codes and the decrypted headphone
 * files. Static service flags set here outlive a test in the shared JVM, so the @After hook clears
 * them. Most tests end by requiring that no crash was caught during the run.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.FAButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

import androidx.core.content.ContextCompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Main screen, page 1: the two spinners, the equalizer switch, activate, restart, delete headphone. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void newProcess() throws Exception {
        // Clears the statics the previous test left, as a new process would, so loaded headphones
        // and the stored selection start over.
        MainScreen.newProcess();
    }

    @After
    public void serviceOff() {
        // equalizerSwitchTapLongPressResetAndLook sets these static flags directly; clearing them
        // keeps the next test's switch from starting in the active or paused state.
        EqualizationService.active = false;
        EqualizationService.paused = false;
    }

    @Test
    public void spinnersApplyRememberAndRestore() throws Exception {
        ActivityController<FirstScreenActivity> controller = MainScreen.start();
        FirstScreenActivity activity = controller.get();
        // The stored copy is matched by model and the store may give it a new id, so the checks
        // below use added.id rather than "hp2".
        Headphone added = MainScreen.addHeadphone(activity, "hp2");

        Spinner headphones = activity.findViewById(R.id.spinner);
        // The one headphone present at start plus the one just added.
        assertEquals(2, headphones.getAdapter().getCount());
        int position = HeadphonesEqualizer.headphones.indexOf(added);
        headphones.setSelection(position);
        // The selection listener runs on the looper, so the current headphone only changes after
        // settling.
        Harness.settle(2);
        Headphone current = MainScreen.app().getHeadphone();
        assertEquals(added.id, current.id);
        // The chosen index is remembered under this preference key, with -1 returned when it is
        // absent.
        assertEquals(position, (int) MainScreen.app().getProvider().get("headphones spinner position", -1, Integer.class));

        Spinner equalizations = activity.findViewById(R.id.spinner2);
        assertEquals(current.equalizations.size(), equalizations.getAdapter().getCount());
        equalizations.setSelection(3);
        Harness.settle(2);
        // Index 3 of the current headphone's list is what position 3 of the second spinner holds.
        Equalization chosen = current.equalizations.get(3);
        assertEquals(chosen.name, MainScreen.app().getEqualization().name);
        assertEquals(3, current.selectedEqualization);
        // Only the start of the label is checked against the name.
        assertTrue(((TextView) activity.findViewById(R.id.eqname)).getText().toString().startsWith(chosen.name));

        // Leaving the screen stores the selection in the headphone's file; the next start restores both.
        controller.pause().stop().destroy();
        // Lets the database queue write the headphone file before it is read back.
        Harness.settle(3);
        assertTrue(MainScreen.storedJson(activity, added.id).contains("\"selectedEqualization\":3"));
        // A second start in the same process must restore both spinners from the stored position
        // and the file's selectedEqualization.
        FirstScreenActivity again = MainScreen.start().get();
        assertEquals(added.id, ((Headphone) ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem()).id);
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertEquals(chosen.name, MainScreen.app().getEqualization().name);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void equalizerSwitchTapLongPressResetAndLook() {
        MainScreen.app().getProvider().put(true, "pref_legacymode");
        FirstScreenActivity activity = MainScreen.start().get();
        // Drains the codes sent during startup, so later calls return only those caused by the
        // clicks below.
        MainScreen.serviceActions();
        FAButton main = activity.findViewById(R.id.switch_button_main);
        View reset = activity.findViewById(R.id.switch_button_reset);
        int background = ContextCompat.getColor(activity, R.color.equalizer_switch_button_background);
        int text = ContextCompat.getColor(activity, R.color.equalizer_switch_button_text);
        // Off: the colours are swapped; legacy mode shows the reset switch.
        assertEquals(text, main.getBackgroundTintList().getDefaultColor());
        assertEquals(View.VISIBLE, reset.getVisibility());

        main.performClick();
        // While the service is off, a tap sends code 1.
        assertEquals(Collections.singletonList(1), MainScreen.serviceActions());
        reset.performClick();
        // The reset switch sends nothing while the service is off.
        assertTrue(MainScreen.serviceActions().isEmpty());
        EqualizationService.active = true;
        // refresh makes the switch re-read the service flags; once active, the background gets its
        // normal colour.
        EqualizationService.audioEffects.refresh();
        assertEquals(background, main.getBackgroundTintList().getDefaultColor());
        reset.performClick();
        main.performClick();
        EqualizationService.paused = true;
        main.performClick();
        // Traced in order: reset while active sends 25, a tap while active sends 7, and a tap
        // after paused is set sends 12.
        assertEquals(Arrays.asList(25, 7, 12), MainScreen.serviceActions());
        main.performLongClick();
        // A long press sends 27 on its own.
        assertEquals(Collections.singletonList(27), MainScreen.serviceActions());

        MainScreen.app().getProvider().put(false, "pref_legacymode");
        EqualizationService.audioEffects.refresh();
        // Legacy mode off plus a refresh hides the reset switch.
        assertEquals(View.GONE, reset.getVisibility());
    }

    @Test
    public void activateAppliesSelectionAgainstReference() {
        FirstScreenActivity activity = MainScreen.start().get();
        ((Spinner) activity.findViewById(R.id.spinner2)).setSelection(2);
        Harness.settle(1);
        Headphone current = MainScreen.app().getHeadphone();
        Equalization selected = current.equalizations.get(2);
        // A live edit leaves another equalization applied.
        EqualizerController.getInstance(activity).setLiveEditEnabled(true);
        MainScreen.app().setEqualization(current.equalizations.get(5));

        // Activate must apply the spinner's selection, not the equalization the live edit left
        // applied.
        activity.findViewById(R.id.activate).performClick();
        Harness.settle(1);
        assertSame(selected, MainScreen.app().getEqualization());
        assertFalse(EqualizerController.getInstance(activity).isLiveEdit());
        // The profile's deviation from 50 is scaled by this factor and added to each saved level;
        // if referenceEqualization were 40, the factor is 0.6 and a profile bar at 70 with saved
        // level 20 gives 32.
        float factor = 1f - EqualizerController.referenceEqualization / 100f;
        Equalization profile = current.getCorrectedProfile();
        for (int i = 0; i < selected.barList.size(); i++) {
            assertEquals((profile.barList.get(i).currentLevel - 50.0) * factor + selected.barList.get(i).savedLevel,
                    selected.barList.get(i).currentLevel, 0.01);
        }
        // After activate the label is exactly the name.
        assertEquals(selected.name, ((TextView) activity.findViewById(R.id.eqname)).getText().toString());
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void refreshingRestartsTheScreen() {
        FirstScreenActivity activity = MainScreen.start().get();
        final List<Activity> created = new ArrayList<>();
        // Records every activity created from here on, to catch the restart the refresh button
        // causes.
        MainScreen.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        Headphone first = HeadphonesEqualizer.headphones.get(0);
        int count = HeadphonesEqualizer.headphones.size();
        HeadphonesEqualizer.headphones.add(first.fromJson(first.toJson())); // a second entry with the same id
        // The refresh button must start a new instance of the screen.
        activity.findViewById(R.id.refreshing).performClick();
        Harness.settle(20);
        // Exactly one activity is created, and it is not the old instance.
        assertEquals(1, created.size());
        assertNotSame(activity, created.get(0));
        Spinner headphones = created.get(0).findViewById(R.id.spinner);
        // The duplicate added above is not shown: the count matches the list size before it was
        // added.
        assertEquals(count, headphones.getAdapter().getCount()); // one copy stays
        // The first entry in the new spinner is the original object, not the copy.
        assertSame(first, headphones.getAdapter().getItem(0));
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void deleteHeadphoneAsksThenRemovesItAndMovesTheSelection() throws Exception {
        FirstScreenActivity activity = MainScreen.start().get();
        // The default headphone only gets a notice.
        activity.findViewById(R.id.delete_headphone).performClick();
        // The dialog the delete button just opened.
        MaterialDialog notice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.headphone_default), notice.getContentView().getText().toString());
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the notice leaves the default headphone's file in place.
        assertNotNull(MainScreen.storedJson(activity, "default"));

        Headphone added = MainScreen.addHeadphone(activity, "hp2");
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(HeadphonesEqualizer.headphones.indexOf(added));
        Harness.settle(2);
        assertEquals(added.id, MainScreen.app().getHeadphone().id);

        activity.findViewById(R.id.delete_headphone).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // For a non-default headphone a different dialog opens, the confirmation.
        assertNotSame(notice, confirm);
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        Harness.settle(2);
        // The negative button keeps the file.
        assertNotNull(MainScreen.storedJson(activity, added.id));

        activity.findViewById(R.id.delete_headphone).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(5);
        // The positive button deletes the file and the list entry, and the selection falls back to
        // the default headphone.
        assertNull(MainScreen.storedJson(activity, added.id));
        assertNull(MainScreen.find(added.id));
        assertEquals("default", MainScreen.app().getHeadphone().id);
        assertEquals("default", ((Headphone) ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItem()).id);
        assertTrue(Harness.crashes.isEmpty());
    }
}
