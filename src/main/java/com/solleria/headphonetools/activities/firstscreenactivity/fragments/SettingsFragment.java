/*
 * Builds the settings screen from an XML preference resource and gives each entry a small listener
 * object that holds this fragment. Entries are hidden or disabled based on API level, premium
 * status and flags stored in the application's provider. The provider is reached by casting the
 * application context to HeadphonesEqualizer. Export and import both go through runBackupAction,
 * which may first show a permission dialog. A system permission result comes back to
 * onRequestPermissionsResult with code 22 for export or 33 for import, and every path ends in
 * exportSettings or importSettings, which hand a ProcessTask to BackupManager. While attached, the
 * fragment is also reachable through a static field of EqualizerIntentReceiver.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.helpers.ProgressDialogHelper;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.processes.ProcessTask;
import com.solleria.headphonetools.utils.processes.backup.BackupManager;
import com.solleria.headphonetools.utils.processes.backup.ProcessCodes;
import com.solleria.headphonetools.utils.sub1.AdManager;
import com.solleria.headphonetools.utils.views.DialogStyler;
import com.solleria.sharedlib.LicenseHelper;

public class SettingsFragment extends PreferenceFragmentCompat {

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The resource must be inflated before any findPreference call below. Each lookup expects
        // its key to exist in R.xml.preferences, because the result is used without a null check.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        findPreference("pref_screenon").setOnPreferenceClickListener(new ScreenOnClickListener(this));
        findPreference("pref_onhpplug").setOnPreferenceClickListener(new HeadphonePlugClickListener(this));
        // When spectrum is unsupported, the checkbox is forced off and disabled. Otherwise its
        // checked state is read from the provider, and it defaults to true when nothing is stored.
        if (!HeadphonesEqualizer.spectrumSupported) {
            CheckBoxPreference pref = (CheckBoxPreference) findPreference("pref_spectrum");
            pref.setSummary(getString(R.string.spectrum_an_incompatible));
            pref.setEnabled(false);
            pref.setChecked(false);
        } else {
            CheckBoxPreference pref = ((CheckBoxPreference) findPreference("pref_spectrum"));
            pref.setSummary("");
            pref.setEnabled(true);
            pref.setChecked((((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().get("pref_spectrum", Boolean.class, true)));
        }
        findPreference("pref_autobound").setOnPreferenceClickListener(new AutoBoundClickListener(this));
        findPreference("pref_legacymode").setOnPreferenceClickListener(new LegacyModeClickListener(this));

        //legacy mode
        PreferenceCategory Vcategory = (PreferenceCategory) findPreference("compatibility");
        // The pref_legacyprev entry is removed from the compatibility category unconditionally, so
        // it never appears on any device.
        Vcategory.removePreference(findPreference("pref_legacyprev"));

        //reset all
        findPreference("resetAll").setOnPreferenceClickListener(new ResetAllClickListener(this));

        //check if the build is compatible with api's
        Preference pref3 = findPreference("pref_notification");
        // From API 26 (O) on, the notification and on-boot entries are removed from the screen,
        // and pref_onboot is stored as false so anything reading it sees the feature off. Below
        // API 26, the notification entry keeps its change listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getPreferenceScreen().removePreference(pref3);
            this.getPreferenceScreen().removePreference(findPreference("pref_onboot"));
            ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put("pref_onboot", false);
        } else {
            pref3.setOnPreferenceChangeListener(new NotificationChangeListener(this));
        }
        pref3 = findPreference("pref_arist_notif");
        // The artist-notification entry survives only from API 19. Its summary and listener depend
        // on the stored CAN_ACCESS_NOTIF flag, which defaults to false, so an unset flag selects
        // the disabled summary and ArtistNotifAccessClickListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().get("CAN_ACCESS_NOTIF", Boolean.class, false)) {
                pref3.setSummary(getString(R.string.artist_enabled));
                pref3.setOnPreferenceClickListener(new ArtistNotifDetectClickListener(this));
            } else {
                pref3.setSummary(getString(R.string.artist_disabled));
                pref3.setOnPreferenceClickListener(new ArtistNotifAccessClickListener(this));
            }
        } else {
            Vcategory.removePreference(pref3);
        }
        //add notification icon
        pref3 = findPreference("pref_notif_icon");
        pref3.setOnPreferenceChangeListener(new NotifIconChangeListener(this));
        //transparent notify
        pref3 = findPreference("pref_trasp_notif");
        // This uses the same API 26 cutoff as pref_notification. The transparent-notification
        // entry is removed and its value is forced to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PreferenceCategory Acategory = (PreferenceCategory) findPreference("appearance");
            Acategory.removePreference(pref3);
            ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().put("pref_trasp_notif", false);
        } else {
            pref3.setOnPreferenceChangeListener(new TransparentNotifChangeListener(this));
        }
        //old notify
        findPreference("pref_oldstyle_notif").setOnPreferenceChangeListener(new OldStyleNotifChangeListener(this));
        //change text color
        int selectedColor = ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().get("TEXT_COLOR", Integer.class, getActivity().getResources().getColor(R.color.led_blue));
        // The stored TEXT_COLOR, or led_blue when unset, is given to the color listener and also
        // tints the circle icon through SRC_ATOP, so the icon shows the current color.
        findPreference("app_color").setOnPreferenceClickListener(new AppColorClickListener(this, selectedColor));
        Drawable icon = getActivity().getResources().getDrawable(R.drawable.circle_draw);
        icon.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP));
        findPreference("app_color").setIcon(icon);

        findPreference("app_color_reset").setOnPreferenceClickListener(new AppColorResetClickListener(this));
        //export database
        Preference clearH = findPreference("export");
        clearH.setOnPreferenceClickListener(new ExportClickListener(this));
        // Both backup summaries add BackupManager.dummyPath on its own line under the localized
        // text.
        clearH.setSummary(getString(R.string.pref_exportdatabase_sum) + "\n" + BackupManager.dummyPath);
        //import headphone database
        clearH = findPreference("importDB");
        clearH.setSummary(getString(R.string.pref_importdatabase_sum) + "\n" + BackupManager.dummyPath);
        // When the AdManager build flag is off and isPremium returns true, import is disabled and
        // its title gets the premiumcontent suffix. The else-if test is the exact logical
        // complement of the first test, so in every other case ImportClickListener is attached.
        if (!AdManager.huaweiBuild && AdManager.isPremium(getActivity())) {
            clearH.setEnabled(false);
            clearH.setTitle(clearH.getTitle() + " " + getString(R.string.premiumcontent));
        } else if (!AdManager.isPremium(getActivity()) || AdManager.huaweiBuild) {
            clearH.setOnPreferenceClickListener(new ImportClickListener(this));
        }
        clearH = findPreference("about");
        clearH.setOnPreferenceClickListener(new AboutClickListener(this));
        // The summary joins the app name, the version name from LicenseHelper and, only when
        // isPremium returns false, a fixed edition suffix.
        clearH.setSummary(getString(R.string.app_name) + " " + LicenseHelper.getVersionName(getActivity()) + (!AdManager.isPremium(getActivity()) ? " Huawei Edition" : ""));
        //reset tutorial
        clearH = findPreference("resetTut");
        clearH.setOnPreferenceClickListener(new ResetTutorialClickListener(this));
        findPreference("pref_artist").setOnPreferenceChangeListener(new ArtistChangeListener(this));
        //pp
        findPreference("privacy").setOnPreferenceClickListener(new PrivacyClickListener(this));
        clearH = findPreference("rate");
        // Rate is hidden with setVisible(false) instead of being removed, so the entry stays in
        // the hierarchy while isPremium returns false.
        if (AdManager.isPremium(getContext())) {
            clearH.setOnPreferenceClickListener(new RateClickListener(this));
        } else {
            clearH.setVisible(false);
        }
        //share
        findPreference("share").setOnPreferenceClickListener(new ShareClickListener(this));

        clearH = findPreference("premium");
        PreferenceCategory category = (PreferenceCategory) findPreference("other");
        // The premium entry is removed from the "other" category when the build flag is set or
        // isPremium returns false, and gets its listener otherwise.
        if (AdManager.huaweiBuild || (!AdManager.isPremium(getActivity()))) {
            category.removePreference(clearH);
        } else {
            clearH.setOnPreferenceClickListener(new PremiumClickListener(this));
        }
        findPreference("faq").setOnPreferenceClickListener(new FaqClickListener(this));
        // The task is started last, after every entry above has been configured.
        new SettingsLoadTask(this, (byte) 0).execute();
    }


    /**
     * Also called from onResume, so it may run many times. It returns early when pref_boundplayer
     * is not on the current screen. When the stored value is "system" (also the default when
     * nothing is stored), the summary is the system-audio text. Otherwise it is the app label that
     * LicenseHelper resolves from the stored string, followed by the bound summary. The click
     * listener is set again on each call.
     */
    public final void updateBoundPlayerSummary() {
        Preference boundplayer = findPreference("pref_boundplayer");
        if (boundplayer == null)
            return;

        String player = ((HeadphonesEqualizer) getActivity().getApplicationContext()).getProvider().get("bounded music player", String.class, "system");
        if (player.equals("system")) {
            boundplayer.setSummary(getString(R.string.system_audio));
        } else {
            boundplayer.setSummary(LicenseHelper.getAppLabel(player, getActivity()) + "\n" + getString(R.string.pref_bound_sum));
        }
        boundplayer.setOnPreferenceClickListener(new BoundPlayerClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // These codes match runBackupAction: 22 runs export and 33 runs import. Only the first
        // grant result is checked, and an empty array counts as a refusal.
        if (requestCode == 22) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportSettings();

            } else {
                // Showing the toast can throw BadTokenException when the window is gone, and that
                // case is ignored so the callback does not crash.
                try {
                    Toast.makeText(getActivity(), R.string.no_perm, Toast.LENGTH_LONG).show();
                } catch (WindowManager.BadTokenException ignored) {
                }

            }
            // Returning here keeps code 22 from reaching the import check. Codes other than 22 and
            // 33 do nothing.
            return;
        }
        if (requestCode == 33) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importSettings();
            } else {
                try {
                    Toast.makeText(getActivity(), R.string.no_perm, Toast.LENGTH_LONG).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }
    }

    /**
     * The progress dialog is shown before the task starts. ExportFinishedCallback is registered
     * before execute, so it is in place when the EXPORT task reports back. attach is called both
     * before and after the callback is added.
     */
    final void exportSettings() {
        ProgressDialogHelper.show(getString(R.string.exporting), getActivity());
        BackupManager.attach(getActivity());
        BackupManager.addCallback(new ExportFinishedCallback(this));
        BackupManager.attach(getActivity());
        BackupManager.execute(new ProcessTask(ProcessCodes.EXPORT));
    }


    /**
     * Import counterpart of exportSettings. ImportFinishedCallback closes the dialog.
     */
    final void importSettings() {
        // Follows the same order as exportSettings, using the readingbackups text and
        // ProcessCodes.IMPORT.
        ProgressDialogHelper.show(getString(R.string.readingbackups),getActivity());
        BackupManager.attach(getActivity());
        BackupManager.addCallback(new ImportFinishedCallback(this));
        BackupManager.attach(getActivity());
        BackupManager.execute(new ProcessTask(ProcessCodes.IMPORT));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recomputing on every resume keeps the bound-player summary in step with the stored value
        // when the screen returns to the foreground.
        updateBoundPlayerSummary();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The static field gives EqualizerIntentReceiver a reference to the live fragment.
        // onDetach sets it back to null so the detached fragment is not kept.
        EqualizerIntentReceiver.settingsFragment = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EqualizerIntentReceiver.settingsFragment = null;
    }

    // runs the export (22) or import (33), asking for storage access first where needed
    static void runBackupAction(SettingsFragment fragment, int requestCode) {
        // On runtime-permission devices, a denied WRITE_EXTERNAL_STORAGE check shows a dialog and
        // returns without running anything. The proceed callback gets the same request code, and
        // the decline callback gets the activity. If the activity is null, nothing runs at all.
        if (LicenseHelper.isRuntimePermissionDevice()) {
            // The cast assumes the host is FirstScreenActivity, and any other host makes it throw
            // ClassCastException.
            FirstScreenActivity activity = (FirstScreenActivity) fragment.getActivity();
            if (activity != null) {
                int permissionCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    i dialog = new i(activity);
                    dialog
                            .a(R.string.grant_permissions)
                            .d(R.string.grant_file_permission)
                            .f(R.string.proceed)
                            .j(R.string.no)
                            .a(false);

                    DialogStyler.style(dialog, activity);
                    dialog
                            .a(new PermissionProceedCallback(fragment, requestCode));
                    dialog.b(new PermissionDeclineCallback(fragment, activity));
                    // A finishing activity skips the dialog and still returns, so the action is
                    // dropped.
                    if (!fragment.getActivity().isFinishing())
                        dialog.f();
                    return;
                }
                // With permission already granted, 33 runs importSettings and 22 runs
                // exportSettings. Any other code falls through and does nothing.
                if (requestCode == 33) {
                    fragment.importSettings();
                    return;
                }
                if (requestCode == 22) {
                    fragment.exportSettings();
                }
            }
            return;
        }
        // Devices without runtime permissions skip the check. For example, requestCode 22 goes
        // straight to exportSettings.
        if (requestCode == 33) {
            fragment.importSettings();
            return;
        }
        if (requestCode == 22) {
            fragment.exportSettings();
        }
    }
}
