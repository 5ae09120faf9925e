package com.solleria.headphonetools.activities.firstscreenactivity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.zipoapps.premiumhelper.PremiumHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
        MainScreen.newProcess();
    }

    @After
    public void unpaid() {
        PremiumHelper.setPremiumForTests(false);
    }

    @Test
    public void editorIsLockedWhileUnpaid() {
        FirstScreenActivity activity = MainScreen.start().get();
        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).performClick();
        activity.findViewById(R.id.bindEqualization).performClick();
        Harness.settle(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.restart_desc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPresetIsCheckedSavedAndWrittenToTheHeadphoneFile() throws Exception {
        ActivityController<FirstScreenActivity> controller = MainScreen.start();
        FirstScreenActivity activity = controller.get();
        PremiumHelper.setPremiumForTests(true);
        Headphone headphone = MainScreen.app().getHeadphone();
        int before = headphone.equalizations.size();

        activity.findViewById(R.id.eqsettings_viewpager_title_equalizer).performClick();
        Harness.settle(1);
        assertEquals(0, activity.viewPager.getCurrentItem());
        EditText name = activity.findViewById(R.id.sEedtPresetName);
        Button save = activity.findViewById(R.id.sScbSave);
        assertEquals(activity.getString(R.string.add), save.getText().toString());

        // An empty name is refused.
        save.performClick();
        assertNotNull(name.getError());
        assertEquals(before, headphone.equalizations.size());
        assertEquals(0, activity.viewPager.getCurrentItem());

        Spinner parents = activity.findViewById(R.id.sSpiSelectDirectory);
        parents.setSelection(2);
        Harness.settle(1);
        Equalization parent = (Equalization) parents.getSelectedItem();
        name.setText("Night");
        save.performClick();
        Harness.settle(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(before + 1, headphone.equalizations.size());
        Equalization saved = headphone.equalizations.get(before);
        assertEquals("Night", saved.name);
        assertTrue(saved.isUserBind);
        assertTrue(saved.hasParent);
        assertEquals(headphone.equalizations.indexOf(parent), saved.parent);
        assertEquals(before, parent.child);
        assertEquals(before + 1, ((Spinner) activity.findViewById(R.id.spinner2)).getAdapter().getCount());

        controller.pause();
        Harness.settle(3);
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
        activity.findViewById(R.id.sScbSave).performClick();
        Spinner equalizations = activity.findViewById(R.id.spinner2);
        equalizations.setSelection(before);
        Harness.settle(2);
        assertEquals("Mine", MainScreen.app().getEqualization().name);

        activity.findViewById(R.id.bindEqualization).performClick();
        Harness.settle(1);
        EditText name = activity.findViewById(R.id.sEedtPresetName);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals("Mine", name.getText().toString());
        assertEquals(activity.getString(R.string.save), ((Button) activity.findViewById(R.id.sScbSave)).getText().toString());
        name.setText("Other");
        activity.findViewById(R.id.sBtnCancelEmail).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Mine", headphone.equalizations.get(before).name);
        assertNull(((Spinner) activity.findViewById(R.id.sSpiSelectDirectory)).getAdapter());

        activity.findViewById(R.id.bindEqualization).performClick();
        Harness.settle(1);
        name.setText("Mine edited");
        activity.findViewById(R.id.sScbSave).performClick();
        Harness.settle(1);
        assertEquals(before + 1, headphone.equalizations.size());
        assertEquals("Mine edited", headphone.equalizations.get(before).name);
        assertFalse(headphone.equalizations.get(before).hasParent);
        assertTrue(Harness.crashes.isEmpty());
    }
}
