/*
 * Checks the boot receiver and the headset plug receiver. The boot test confirms OnBootReceiver is
 * declared for BOOT_COMPLETED and that the broadcast starts nothing on this API, then creates
 * OnBootService directly under three settings of pref_onboot and the premium flag. The plug test
 * ticks the plug options in the settings screen, then sends plug and unplug broadcasts and reads
 * the service actions and started activities each one causes. Each call to Harness.serviceActions
 * is used as if it returns and clears the actions recorded since the previous call.
 */
package com.solleria.headphonetools.utils.processes.receivers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.activities.detailactivity.NewProcess;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.zipoapps.premiumhelper.PremiumHelper;

import app.settings2.SettingsFragment;
import app.settings2.SettingsFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start on boot (only SDK 35 runs here: below API 26, where the receiver starts OnBootService,
 * cannot be run, so the service is started directly) and the headset plug receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Application app;

    @Before
    public void setUp() {
        NewProcess.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void bootStartsTheEqualizerOnlyWhenAskedForAndUnlocked() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        boolean declared = false;
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(boot)) {
            // The |= keeps the flag true once any receiver for the boot intent is an
            // OnBootReceiver, whatever order they come in.
            declared |= receiver instanceof OnBootReceiver;
        }
        assertTrue(declared);
        app.sendBroadcast(boot);
        // Lets the broadcast run on the main looper before the result is checked.
        Harness.settle(1);
        assertTrue("API 26 and later start nothing on boot", Harness.serviceActions().isEmpty());

        ((HeadphonesEqualizer) app).getProvider().put(true, "pref_onboot");
        // With the option on but premium not set, creating the service sends no action and the
        // service does not stop itself.
        ServiceController<OnBootService> locked = Robolectric.buildService(OnBootService.class).create();
        assertTrue(Harness.serviceActions().isEmpty());
        assertFalse(shadowOf(locked.get()).isStoppedBySelf());

        PremiumHelper.setPremiumForTests(true);
        // With premium set, creating the service sends action 1 and then stops itself.
        ServiceController<OnBootService> unlocked = Robolectric.buildService(OnBootService.class).create();
        assertEquals(List.of(1), Harness.serviceActions());
        assertTrue(shadowOf(unlocked.get()).isStoppedBySelf());

        ((HeadphonesEqualizer) app).getProvider().put(false, "pref_onboot");
        // With the option off, nothing is sent but the service still stops itself, so of the three
        // cases only the locked one leaves it running.
        ServiceController<OnBootService> off = Robolectric.buildService(OnBootService.class).create();
        assertTrue(Harness.serviceActions().isEmpty());
        assertTrue(shadowOf(off.get()).isStoppedBySelf());
    }

    /**
     * Builds a wired headset broadcast; Android's state extra is 1 for plugged in and 0 for
     * unplugged.
     */
    static Intent plug(int state) {
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("name", "h2w");
    }

    @Test
    public void unplugPausesPlugResumesAndOpensMainScreen() {
        FirstScreenActivity main = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        SettingsFragmentTest.click(SettingsFragmentTest.fromDrawer(main), "pref_onhpplug");
        Harness.settle(3);
        // Ticking it restarts the main screen: the two options on the page after it.
        SettingsFragment settings = SettingsFragmentTest.fromDrawer((FirstScreenActivity) EqualizerIntentReceiver.settingsFragment.getActivity());
        SettingsFragmentTest.click(settings, "pref_onhpplug_auto_enab_disab");
        SettingsFragmentTest.click(settings, "pref_onhpplug_autostart");
        // These flags are static, so they are set by hand to make the plug events see a running,
        // unpaused equalizer, and reset at the end.
        EqualizationService.active = true;
        EqualizationService.paused = false;
        // Discards the actions recorded while setting up.
        Harness.serviceActions();
        // Drains the activities started so far, so the next one read is the one the plug opens.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // Plugging in while running opens the main screen in a new task and sends no action.
        app.sendBroadcast(plug(1));
        Harness.settle(1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(Harness.serviceActions().isEmpty());

        app.sendBroadcast(plug(0));
        Harness.settle(1);
        // An unplug while running sends action 7.
        assertEquals(List.of(7), Harness.serviceActions());
        app.sendBroadcast(plug(0));
        Harness.settle(1);
        assertTrue("a repeated unplug does nothing", Harness.serviceActions().isEmpty());

        EqualizationService.paused = true;
        app.sendBroadcast(plug(1));
        Harness.settle(1);
        // Once paused, plugging in sends action 12 and still opens the main screen.
        assertEquals(List.of(12), Harness.serviceActions());
        assertEquals(FirstScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        EqualizationService.active = false;
        EqualizationService.paused = false;
        assertTrue(Harness.crashes.isEmpty());
    }
}
