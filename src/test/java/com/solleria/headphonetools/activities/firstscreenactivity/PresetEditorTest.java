/*
 * Robolectric tests of the preset editor on the main screen's first page, which
 * PremiumHelper.setPremiumForTests opens or locks. Saving a new preset appends it to the current
 * headphone's equalizations, links parent and child by index, returns the pager to page 1 and
 * refreshes the second spinner. Cancel leaves the list alone, and dragging on the graph edits only
 * the preset being edited. The @After hook resets the premium flag so the next test starts unpaid.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.views.eqview.EqView;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Main screen, page 0: the preset editor behind the premium gate. */
@RunWith(RobolectricTestRunner.class)
public class PresetEditorTest {
    @Before
    public void newProcess() throws Exception {
        // Each test starts from cleared static state, so the headphone's list length is the same
        // at every start.
        MainScreen.newProcess();
    }

    @After
    public void unpaid() {
        // The premium flag is static and would leave the next test paid.
        PremiumHelper.setPremiumForTests(false);
    }

    @Test
    public void editorIsLockedWhileUnpaid() {
        FirstScreenActivity activity = MainScreen.start().get();
        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).performClick();
        activity.findViewById(R.id.bindEqualization).performClick();
        Harness.settle(1);
        // While unpaid, neither the page title nor the bind button leaves page 1; a toast is shown
        // instead.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.restart_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPresetIsCheckedSavedAndWrittenToTheHeadphoneFile() throws Exception {
        ActivityController<FirstScreenActivity> controller = MainScreen.start();
        FirstScreenActivity activity = controller.get();
        // Premium is switched on after the start, so the gate is checked at tap time.
        PremiumHelper.setPremiumForTests(true);
        Headphone headphone = MainScreen.app().getHeadphone();
        int before = headphone.equalizations.size();

        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).performClick();
        Harness.settle(1);
        assertEquals(0, activity.viewPager.getCurrentItem());
        EditText name = activity.findViewById(R.id.sEedtPresetName);
        Button save = activity.findViewById(R.id.sScbSave);
        // With no preset chosen for editing, the save button reads as an add.
        assertEquals(activity.getString(R.string.add), save.getText().toString());

        // An empty name is refused.
        save.performClick();
        // An empty name sets an error on the field, adds nothing and keeps the editor open.
        assertNotNull(name.getError());
        assertEquals(before, headphone.equalizations.size());
        assertEquals(0, activity.viewPager.getCurrentItem());

        Spinner parents = activity.findViewById(R.id.sSpiSelectDirectory);
        // Position 2 of the directory spinner is chosen as the new preset's parent.
        parents.setSelection(2);
        Harness.settle(1);
        Equalization parent = (Equalization) parents.getSelectedItem();
        name.setText("Night");
        save.performClick();
        Harness.settle(1);
        // A successful save moves the pager back to page 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(before + 1, headphone.equalizations.size());
        // The new preset goes at the end, at index before.
        Equalization saved = headphone.equalizations.get(before);
        assertEquals("Night", saved.name);
        assertTrue(saved.isUserBind);
        assertTrue(saved.hasParent);
        assertEquals(headphone.equalizations.indexOf(parent), saved.parent);
        // The link runs both ways by index: with before at 10, the new preset sits at 10, its
        // parent field holds the parent's index, and the parent's child is 10.
        assertEquals(before, parent.child);
        assertEquals(before + 1, ((Spinner) activity.findViewById(R.id.spinner2)).getAdapter().getCount());

        controller.pause();
        Harness.settle(3);
        // Pausing the screen writes the headphone's file, which then holds the new name.
        assertTrue(MainScreen.storedJson(activity, headphone.id).contains("\"name\":\"Night\""));
    }

    @Test
    public void userPresetIsEditedOrLeftOnCancel() {
        FirstScreenActivity activity = MainScreen.start().get();
        PremiumHelper.setPremiumForTests(true);
        Headphone headphone = MainScreen.app().getHeadphone();
        int before = headphone.equalizations.size();
        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).performClick();
        ((EditText) activity.findViewById(R.id.sEedtPresetName)).setText("Mine");
        // Creates the user preset "Mine" at index before, which the spinner then selects.
        activity.findViewById(R.id.sScbSave).performClick();
        Spinner equalizations = activity.findViewById(R.id.spinner2);
        equalizations.setSelection(before);
        Harness.settle(2);
        assertEquals("Mine", MainScreen.app().getEqualization().name);

        // With a user preset current, the bind button opens the editor on it, with its name filled
        // in and the save button reading as save.
        activity.findViewById(R.id.bindEqualization).performClick();
        Harness.settle(1);
        EditText name = activity.findViewById(R.id.sEedtPresetName);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals("Mine", name.getText().toString());
        assertEquals(activity.getString(R.string.save), ((Button) activity.findViewById(R.id.sScbSave)).getText().toString());
        name.setText("Other");
        // Cancel returns to page 1, leaves the stored name as it was and removes the directory
        // spinner's adapter.
        activity.findViewById(R.id.sBtnCancelEmail).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Mine", headphone.equalizations.get(before).name);
        assertNull(((Spinner) activity.findViewById(R.id.sSpiSelectDirectory)).getAdapter());

        activity.findViewById(R.id.bindEqualization).performClick();
        Harness.settle(1);
        name.setText("Mine edited");
        activity.findViewById(R.id.sScbSave).performClick();
        Harness.settle(1);
        // Editing replaces the preset in place: the list grows by nothing.
        assertEquals(before + 1, headphone.equalizations.size());
        assertEquals("Mine edited", headphone.equalizations.get(before).name);
        // No parent was chosen for "Mine", so the edit leaves it without one.
        assertFalse(headphone.equalizations.get(before).hasParent);
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void graphDragEditsTheNewPresetLiveAndIsSaved() {
        FirstScreenActivity activity = MainScreen.start().get();
        PremiumHelper.setPremiumForTests(true);
        Headphone headphone = MainScreen.app().getHeadphone();
        int before = headphone.equalizations.size();
        double[] current = new double[5];
        // Keeps the current equalization's five levels to compare against after the drag.
        for (int i = 0; i < 5; i++) {
            current[i] = MainScreen.app().getEqualization().barList.get(i).currentLevel;
        }
        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).performClick();
        Harness.settle(1);
        EqView graph = activity.findViewById(R.id.sSeqView);
        // The device's draw pass: the graph lays out its bands and takes touches from its first draw.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));

        // Band 1 of 5, as EqView lays them out: 5% left margin, the rest split evenly.
        int width = graph.getWidth();
        int height = graph.getHeight();
        int left = (int) (width * 0.05f);
        // With width 1000: left is 50, (1000 - 50) / 5 is 190 in integer division, and 50 + 190 *
        // 1.5 gives x = 335, the middle of band 1.
        float x = left + (width - left) / 5 * 1.5f;
        // With height 500, spacing is 350 / 4 = 87, so the track runs two spacings plus a thumb
        // radius above and below the centre 250.
        int spacing = (int) (height * 0.7f) / 4;
        int radius = activity.getResources().getDimensionPixelSize(R.dimen.thumb_radius);
        float top = height / 2 - spacing * 2 - radius;
        float bottom = height / 2 + spacing * 2 + radius;
        // Pressing at the vertical centre grabs band 1's thumb.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, height / 2f, 0));
        // A quarter of the way down from the top of the track is level 75.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, x, top + (bottom - top) / 4, 0));

        // Live: the preset being edited follows the drag (level 75 of 0..100) before the release,
        // while the current equalization is left as it was.
        Equalization edited = ReflectionHelpers.getField(graph, "equalization");
        assertEquals(75.0, edited.barList.get(1).currentLevel, 0.01);
        assertEquals(75.0, edited.barList.get(1).savedLevel, 0.01);
        // The current equalization's band 1 is unchanged, to the exact value.
        assertEquals(current[1], MainScreen.app().getEqualization().barList.get(1).currentLevel, 0.0);
        // Releasing ends the drag before the preset is named and saved.
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x, top + (bottom - top) / 4, 0));

        ((EditText) activity.findViewById(R.id.sEedtPresetName)).setText("Dragged");
        activity.findViewById(R.id.sScbSave).performClick();
        Harness.settle(1);
        Equalization saved = headphone.equalizations.get(before);
        assertEquals("Dragged", saved.name);
        assertEquals(75.0, saved.barList.get(1).currentLevel, 0.01);
        // Band 0 was not dragged and keeps the current equalization's level, so the new preset
        // starts from those levels.
        assertEquals(current[0], saved.barList.get(0).currentLevel, 0.0);
        assertTrue(Harness.crashes.isEmpty());
    }
}
