/*
 * Robolectric tests that drive the settings page of the main screen as a user would, one
 * preference at a time. open() starts the launcher activity, navigates to pager page 4 through the
 * drawer and takes the fragment from a static field of the receiver class. click() then taps a
 * preference's row by key. Results are read back through the application's CachingObjectProvider,
 * the latest dialog or toast, and the shadowed intents and receivers. Settings that restart the
 * main screen are followed with restarted(), which reassigns the activity field. After every test,
 * noCrash() requires that the harness recorded no uncaught exception.
 */
package app.settings2;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.items.Headphone;
import requests.BackupRequest;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import android.widget.Spinner;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.media.CachingObjectProvider;
import headphones.db.HeadphoneDbManager;

import colorpicker.ColorPickerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page 4 of the main pager: each settings entry clicked as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The activity of the page under test; tests that restart the main screen reassign it so later
     * clicks and restarted() compare against the live instance.
     */
    private FirstScreenActivity activity;

    /** Starts the launcher activity and opens the settings page from the drawer. */
    private SettingsFragment open() {
        // Resetting ShadowDialog after start-up means latestDialog() only returns dialogs opened
        // by the test's own clicks.
        activity = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        SettingsFragment fragment = fromDrawer(activity);
        ShadowDialog.reset();
        return fragment;
    }

    /** Opens the drawer and taps its settings item ("Information"): the pager shows page 4 and the drawer closes. */
    public static SettingsFragment fromDrawer(FirstScreenActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        Harness.drawerItem(activity, activity.getString(R.string.information_nav));
        // The two checks fail fast if the drawer item led to another page or left the drawer open.
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The fragment comes from a static field rather than a fragment-manager lookup;
        // restarted() reads the same field to reach the new instance.
        return EqualizerIntentReceiver.settingsFragment;
    }

    /** Clicks the row of the preference in the fragment's RecyclerView. */
    public static void click(SettingsFragment fragment, String key) {
        RecyclerView list = fragment.getListView();
        // The preference adapter maps a key to its row; a key missing from the current hierarchy
        // yields a negative position, and the assertion reports the key.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        assertTrue(key, position >= 0);
        list.scrollToPosition(position);
        // Settling after the scroll lets the RecyclerView lay out the row; an unlaid-out row gives
        // findViewHolderForAdapterPosition a null result.
        Harness.settle(1);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Settling after the tap lets posted work, such as dialogs and change handlers, run before
        // the caller asserts.
        Harness.settle(1);
    }

    private static CachingObjectProvider provider() {
        // The application is cast to reach the provider that holds the stored settings every test
        // reads back.
        return ((HeadphonesEqualizer) RuntimeEnvironment.getApplication()).getProvider();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(MaterialDialog dialog, DialogAction which) {
        // Settles after the tap so the button's callback has run before the caller checks its
        // effects.
        dialog.getActionButton(which).performClick();
        Harness.settle(1);
    }

    /** The settings page after a restart of the main screen. */
    private SettingsFragment restarted(FirstScreenActivity before) {
        SettingsFragment fragment = EqualizerIntentReceiver.settingsFragment;
        // Confirms that the activity really was replaced, then navigates the new instance back to
        // page 4.
        assertNotSame(before, fragment.getActivity());
        return fromDrawer((FirstScreenActivity) fragment.getActivity());
    }

    @After
    public void noCrash() {
        // The message is the list of collected exceptions, so a failure shows what was thrown.
        assertTrue(Harness.crashes.toString(), Harness.crashes.isEmpty());
    }

    @Test
    public void keepScreenOnRestartsWithWindowFlag() {
        SettingsFragment fragment = open();
        // The AND isolates the keep-screen-on bit; 0 means the flag starts clear.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        click(fragment, "pref_screenon");
        // The extra settling covers the restart the toggle triggers; the flag is checked on the
        // new activity's window.
        Harness.settle(3);
        FirstScreenActivity now = (FirstScreenActivity) restarted(activity).getActivity();
        assertTrue(provider().get("pref_screenon", false, Boolean.class));
        assertTrue((now.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void headsetPlugRegistersTheReceiver() {
        SettingsFragment fragment = open();
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
        Application app = RuntimeEnvironment.getApplication();
        // No receiver matches ACTION_HEADSET_PLUG before the click, and exactly one after it, so a
        // double registration would also fail.
        assertTrue(shadowOf(app).getReceiversForIntent(plug).isEmpty());
        click(fragment, "pref_onhpplug");
        assertTrue(provider().get("pref_onhpplug", false, Boolean.class));
        assertEquals(1, shadowOf(app).getReceiversForIntent(plug).size());
    }

    @Test
    public void enableAtLaunchStartsTheEqualizerOnTheNextStart() {
        SettingsFragment fragment = open();
        click(fragment, "pref_onlaunch");
        assertTrue(provider().get("pref_onlaunch", false, Boolean.class));
        Application app = RuntimeEnvironment.getApplication();
        // Each call pops one started service; the empty loop drains the queue so the next read
        // only sees a service started by the new launch.
        while (shadowOf(app).getNextStartedService() != null) { }
        // Finishing the old activity and starting a fresh one stands for the next launch of the
        // app.
        activity.finish();
        Harness.start(FirstScreenActivity.class, Harness.launcherIntent());
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
    }

    @Test
    public void spectrumIsOffAndDisabledWithoutVisualizer() {
        SettingsFragment fragment = open();
        // Asserted first, so a visualizer that became available shows up here rather than as a
        // confusing preference failure.
        assertFalse(HeadphonesEqualizer.visualizerCompatible);
        CheckBoxPreference spectrum = fragment.findPreference("pref_spectrum");
        assertFalse(spectrum.isEnabled());
        assertFalse(spectrum.isChecked());
        assertEquals(fragment.getString(R.string.spectrum_an_incompatible), spectrum.getSummary());
    }

    @Test
    public void boundPlayerFollowsSessionAndLinksBackToSystemAudio() {
        SettingsFragment fragment = open();
        // Mimics a player opening an effect session; the session number is then expected as the
        // current audio session.
        Intent open = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "com.example.player")
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 77);
        activity.sendBroadcast(open);
        Harness.settle(1);
        Preference bound = fragment.findPreference("pref_boundplayer");
        assertEquals(77, HeadphonesEqualizer.getAudioSession());
        // Only the suffix of the summary is checked, so the text before it is not constrained.
        assertTrue(bound.getSummary().toString().endsWith(fragment.getString(R.string.pref_bound_sum)));

        click(fragment, "pref_boundplayer");
        MaterialDialog dialog = latestDialog();
        assertEquals(fragment.getString(R.string.link_tosystemaudio), dialog.getContentView().getText().toString());
        // The negative button links back to system audio: session 0, the stored value "system" and
        // the system-audio summary.
        press(dialog, DialogAction.NEGATIVE);
        assertEquals(0, HeadphonesEqualizer.getAudioSession());
        assertEquals("system", provider().get("bounded music player", "", String.class));
        assertEquals(fragment.getString(R.string.system_audio), bound.getSummary());

        // With auto-binding switched off, the same broadcast leaves both the session and the
        // summary unchanged.
        click(fragment, "pref_autobound");
        assertFalse(provider().get("pref_autobound", true, Boolean.class));
        activity.sendBroadcast(open);
        Harness.settle(1);
        assertEquals(0, HeadphonesEqualizer.getAudioSession());
        assertEquals(fragment.getString(R.string.system_audio), bound.getSummary());
    }

    @Test
    public void legacyModeOffersBatteryOptimisationSettings() {
        SettingsFragment fragment = open();
        click(fragment, "pref_legacymode");
        assertTrue(provider().get("pref_legacymode", false, Boolean.class));
        MaterialDialog dialog = latestDialog();
        assertEquals(fragment.getString(R.string.battery_optimizations_title), dialog.getTitleView().getText().toString());
        // The positive button must start the battery-optimisation settings screen.
        press(dialog, DialogAction.POSITIVE);
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void resetAllClearsSettingsAndRestarts() {
        SettingsFragment fragment = open();
        // pref_artist is first flipped to false so the reset has something to restore.
        click(fragment, "pref_artist");
        assertFalse(provider().get("pref_artist", true, Boolean.class));
        click(fragment, "resetAll");
        // The reset is confirmed through the negative button of its dialog.
        press(latestDialog(), DialogAction.NEGATIVE);
        Harness.settle(3);
        restarted(activity);
        // Reading with default true accepts either a removed key or a stored true.
        assertTrue(provider().get("pref_artist", true, Boolean.class));
    }

    @Test
    public void textColourPickerStoresTheChoiceAndResetRestoresLedBlue() {
        SettingsFragment fragment = open();
        click(fragment, "app_color");
        // The picker is a dialog fragment found by its tag in the activity's fragment manager.
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("[COLOR_PICKER]");
        assertNotNull(picker);
        ViewGroup swatches = (ViewGroup) ((MaterialDialog) picker.getDialog()).getCustomView();
        // Child 11 is the twelfth swatch; after settling, its ARGB value 0xFFF44336 must be the
        // stored TEXT_COLOR.
        swatches.getChildAt(11).performClick();
        Harness.settle(6);
        assertEquals(0xFFF44336, (int) provider().get("TEXT_COLOR", 0, Integer.class));
        // Choosing a colour restarts the screen, so both the fragment and the activity are
        // refreshed before the reset entry is clicked.
        fragment = restarted(activity);
        activity = (FirstScreenActivity) fragment.getActivity();
        click(fragment, "app_color_reset");
        Harness.settle(3);
        restarted(activity);
        // getColor reads a resource, so the older activity reference still gives the expected
        // value.
        assertEquals(activity.getColor(R.color.led_blue), (int) provider().get("TEXT_COLOR", 0, Integer.class));
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        SettingsFragment fragment = open();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        String summary = fragment.findPreference("about").getSummary().toString();
        assertTrue(summary, summary.startsWith(fragment.getString(R.string.app_name)));
        // The summary must be the app name, then a space and the package's version name.
        assertTrue(summary, summary.endsWith(" " + info.versionName));
    }

    @Test
    public void resetTutorialsClearsEveryTutorialFlag() {
        SettingsFragment fragment = open();
        // commit() writes synchronously, so both flags exist before the click.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("tutorial_has shown knobs", true).putBoolean("tutorial_eq", true).commit();
        click(fragment, "resetTut");
        Harness.settle(3);
        restarted(activity);
        // Reading with default true means a removed key would fail; each flag must be stored as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("tutorial_has shown knobs", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("tutorial_eq", true));
    }

    @Test
    public void artistImagesToggleStoresAndRestartsWhenOn() {
        SettingsFragment fragment = open();
        click(fragment, "pref_artist");
        assertFalse(provider().get("pref_artist", true, Boolean.class));
        // Turning the setting off keeps the same fragment, meaning no restart; turning it back on
        // is followed by a restart.
        assertEquals(fragment, EqualizerIntentReceiver.settingsFragment);
        click(fragment, "pref_artist");
        Harness.settle(3);
        assertTrue(provider().get("pref_artist", false, Boolean.class));
        restarted(activity);
    }

    @Test
    public void shareOpensTheChooserWithTheStoreLink() {
        SettingsFragment fragment = open();
        click(fragment, "share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text must contain the package name after "id=".
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));
    }

    @Test
    public void faqShowsTheHelpDialog() {
        SettingsFragment fragment = open();
        click(fragment, "faq");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shown dialog must contain the tip text view.
        assertNotNull(dialog.findViewById(R.id.text_tip));
    }

    @Test
    public void notificationEntriesStoreAndAccessOpensSystemSettings() {
        SettingsFragment fragment = open();
        // From API 26 the persistent-notification, on-boot and transparent entries are gone.
        assertEquals(null, fragment.findPreference("pref_notification"));
        assertEquals(null, fragment.findPreference("pref_onboot"));
        assertEquals(null, fragment.findPreference("pref_trasp_notif"));
        // The static flag makes the toggles send the service a start intent; the finally block
        // clears it so other tests start with it false.
        EqualizationService.active = true;
        try {
            click(fragment, "pref_notif_icon");
            assertFalse(provider().get("pref_notif_icon", true, Boolean.class));
            // Both toggles send an intent whose "service action" extra is 18.
            assertEquals(18, shadowOf(activity).getNextStartedService().getIntExtra("service action", 0));
            click(fragment, "pref_oldstyle_notif");
            assertTrue(provider().get("pref_oldstyle_notif", false, Boolean.class));
            assertEquals(18, shadowOf(activity).getNextStartedService().getIntExtra("service action", 0));
        } finally {
            EqualizationService.active = false;
        }

        // Before listener access is granted, the summary reads artist_disabled, and the dialog's
        // positive button opens the notification-listener settings.
        assertEquals(fragment.getString(R.string.artist_disabled), fragment.findPreference("pref_arist_notif").getSummary());
        click(fragment, "pref_arist_notif");
        press(latestDialog(), DialogAction.POSITIVE);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** A headphone besides the default one, saved through the DB queue as the detail screen does. */
    private static Headphone addHeadphone(String model) {
        // The JSON round trip copies the first headphone, so editing the copy leaves the original
        // untouched.
        Headphone headphone = new Headphone().fromJson(HeadphonesEqualizer.headphones.get(0).toJson());
        headphone.id = null;
        headphone.model = model;
        // The ADD_HP task only runs while the harness settles.
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.ADD_HP, headphone));
        Harness.settle(2);
        return headphone;
    }

    private static File[] backupFiles() {
        // Only .hpfdb files in the data folder count as backups.
        return HeadphoneDbManager.dataDir.listFiles((dir, name) -> name.endsWith(".hpfdb"));
    }

    /** Export restarts the main screen once the task is queued: the page after it. */
    private SettingsFragment export(SettingsFragment fragment) {
        click(fragment, "export");
        Harness.settle(3);
        fragment = restarted(activity);
        activity = (FirstScreenActivity) fragment.getActivity();
        return fragment;
    }

    /** The backup list dialog's first row. */
    private static View firstBackupRow(MaterialDialog list) {
        // The label view of the first row is the target for both the tap and the long click.
        return list.getRecyclerView().getChildAt(0).findViewById(R.id.tv_label);
    }

    @Test
    public void exportWritesABackupWithTheHeadphones() {
        SettingsFragment fragment = open();
        addHeadphone("Studio X");
        click(fragment, "export");
        Harness.settle(2);
        // One export gives exactly one backup file and the success toast.
        assertEquals(1, backupFiles().length);
        assertEquals(activity.getString(R.string.export_success), ShadowToast.getTextOfLatestToast());
        // readBackups fills the static backups list, whose first entry must hold the added
        // headphone.
        HeadphoneDbManager.readBackups(null);
        assertEquals("Studio X", HeadphoneDbManager.backups.get(0).headphones.get(0).model);
    }

    @Test
    public void importReplacesFromABackupAndTheListDeletesBackups() {
        SettingsFragment fragment = open();
        addHeadphone("Studio X");
        fragment = export(fragment);
        // Removing the headphone at index 1, the one just added, leaves only the default, so the
        // import has to bring it back.
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.REMOVE_HP, HeadphonesEqualizer.headphones.get(1)));
        Harness.settle(2);
        assertEquals(1, HeadphonesEqualizer.headphones.size());

        click(fragment, "importDB");
        Harness.settle(2);
        MaterialDialog list = latestDialog();
        // The list shows one row per backup, here the single export.
        assertEquals(1, list.getRecyclerView().getAdapter().getItemCount());
        firstBackupRow(list).performClick();
        Harness.settle(1);
        // The dialog after the row tap is answered with its negative button; the restarted screen
        // must then list two headphones, with the imported one second.
        press(latestDialog(), DialogAction.NEGATIVE);
        Harness.settle(3);
        fragment = restarted(activity);
        activity = (FirstScreenActivity) fragment.getActivity();
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Studio X", ((Headphone) spinner.getAdapter().getItem(1)).model);

        // Long click deletes one backup.
        click(fragment, "importDB");
        Harness.settle(2);
        // A long click opens a confirmation whose positive button deletes that backup file.
        firstBackupRow(latestDialog()).performLongClick();
        Harness.settle(1);
        press(latestDialog(), DialogAction.POSITIVE);
        Harness.settle(2);
        assertEquals(0, backupFiles().length);

        // "Delete all" empties the folder.
        fragment = export(export(fragment));
        assertEquals(2, backupFiles().length);
        click(fragment, "importDB");
        Harness.settle(2);
        press(latestDialog(), DialogAction.NEGATIVE);
        press(latestDialog(), DialogAction.POSITIVE);
        Harness.settle(2);
        assertEquals(0, backupFiles().length);
    }
}
