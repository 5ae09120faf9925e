/*
 * Builds the settings screen from the preferences XML and wires each preference to a listener. The
 * listeners store values in the application's provider, restart the host, or signal the equalizer
 * service. Export and import share one route: their click listeners call runBackupAction with 22
 * or 33, which runs the work or asks for storage permission, and onRequestPermissionsResult
 * resumes with the same codes. Each database operation queues a task on HeadphoneDbManager and
 * registers a listener that removes itself when its signal arrives. While attached, the fragment
 * is published in EqualizerIntentReceiver.settingsFragment, and every resume rebuilds the
 * bound-player summary and its click handling.
 */
package app.settings2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.equalizer.screen.BackupDialogs;
import app.equalizer.screen.FirstScreenControls;
import app.music.DeviceUtils;
import requests.BackupRequest;
import headphones.db.HeadphoneDbManager;
import tasks.BackgroundTask;
import app.dialog.DialogStyler;
import util.AppActions;
import checks.PermissionHelper;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.media.CachingObjectProvider;

public class SettingsFragment extends PreferenceFragmentCompat {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Code 22 exports and 33 imports. Any other code does nothing. On API 23 to 28, a null host
     * returns before either runs, and without storage permission the action waits for the grant
     * (from API 29 the app's own external folder needs no permission).
     */
    static void runBackupAction(SettingsFragment fragment, int requestCode) {
        int flag = DeviceUtils.FLAG_NONE;
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29) {
            // The cast is needed because the permission request below uses this activity's
            // permissionsRequester field.
            FirstScreenActivity activity = (FirstScreenActivity) fragment.getActivity();
            if (activity == null) {
                return;
            }

            if (!PermissionHelper.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                // The fragment, the request code and the host go to the callback. This method then
                // returns without running either action, so any export or import waits for the
                // permission flow.
                ServiceActionCallback callback = new ServiceActionCallback(fragment, requestCode, activity);
                PermissionHelper.requestPermission(activity, 2131886411, activity.permissionsRequester, callback);
                return;
            }
        }

        // Below 23 and from 29 there is no host check before it.
        if (requestCode == 33) {
            fragment.importDatabase();
        } else if (requestCode == 22) {
            fragment.exportDatabase();
        }

    }

    /**
     * Shows progress, queues EXPORT_DB, then passes the host to AppActions.restartActivity. The listener reacts only
     * to EXPORT_DB completing, so other task types leave it registered.
     */
    final void exportDatabase() {
        String message = this.getString(2131886369);
        // The application context is captured before the task is queued, so the completion toast
        // does not depend on the fragment still having an activity when the task ends.
        final Context appContext = this.getActivity().getApplicationContext();
        BackupDialogs.showProgress(this.getActivity(), message);
        HeadphoneDbManager.getInstance(this.getActivity());
        final HeadphoneDbManager.TaskListener listener = new HeadphoneDbManager.TaskListener() {
            @Override
            public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                if (taskType == HeadphoneDbManager.DatabaseTask.TaskType.EXPORT_DB) {
                    HeadphoneDbManager.getInstance(SettingsFragment.this.getActivity());
                    // The listener removes itself before toasting, so a later EXPORT_DB completion
                    // does not produce a second toast from this listener.
                    HeadphoneDbManager.removeListener(this);
                    try {
                        Toast.makeText(appContext, 2131886368, 1).show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }

                    try {
                        // Failures while dismissing are swallowed; the success toast has already
                        // been requested by then.
                        BackupDialogs.dismissProgress();
                    } catch (Exception ignored) {
                    }
                }

            }

            @Override
            public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
            }

            @Override
            public final void onTaskStarting() {
            }

            @Override
            public final void onTaskProgress(BackupRequest backupRequest) {
            }
        };
        // Registering before enqueueing means a task that finishes at once still reaches the
        // listener.
        HeadphoneDbManager.addListener(listener);
        HeadphoneDbManager.getInstance(this.getActivity());
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.EXPORT_DB));
        AppActions.restartActivity((AppCompatActivity) this.getActivity());
    }

    /**
     * Queues READ_BACKUP_DBS. The first onQueueFinished of any type removes the listener, shows the
     * backup list, then dismisses progress.
     */
    final void importDatabase() {
        String message = this.getString(2131886808);
        BackupDialogs.showProgress(this.getActivity(), message);
        HeadphoneDbManager.getInstance(this.getActivity());
        final HeadphoneDbManager.TaskListener listener = new HeadphoneDbManager.TaskListener() {
            @Override
            public final void onTaskCompleted(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
            }

            @Override
            public final void onQueueFinished(HeadphoneDbManager.DatabaseTask.TaskType taskType) {
                HeadphoneDbManager.getInstance(SettingsFragment.this.getActivity());
                HeadphoneDbManager.removeListener(this);
                // showBackupList runs outside the try, so an exception from it propagates and
                // skips the dismissal. Only the dismissal itself is guarded.
                BackupDialogs.showBackupList(SettingsFragment.this.getActivity());
                try {
                    BackupDialogs.dismissProgress();
                } catch (Exception ignored) {
                }

            }

            @Override
            public final void onTaskStarting() {
            }

            @Override
            public final void onTaskProgress(BackupRequest backupRequest) {
            }
        };
        // The listener is registered before READ_BACKUP_DBS is queued, so an immediate queue
        // finish is not missed.
        HeadphoneDbManager.addListener(listener);
        HeadphoneDbManager.getInstance(this.getActivity());
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.DatabaseTask.TaskType.READ_BACKUP_DBS));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This static reference is set here and cleared in onDetach(). Outside that window, readers see
        // null.
        EqualizerIntentReceiver.settingsFragment = this;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        EqualizerIntentReceiver.settingsFragment = null;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every findPreference below assumes its key exists in this XML. A missing key returns
        // null and fails on the next call.
        this.setPreferencesFromResource(R.xml.preferences, rootKey);
        Preference screenOn = this.findPreference("pref_screenon");
        screenOn.setOnPreferenceClickListener(new ActivityRefreshListener(this));
        // When pref_screenon is switched on, the host is restarted through AppActions.
        screenOn.setOnPreferenceChangeListener(new OfflineDownloadListener(this));
        Preference headsetPlug = this.findPreference("pref_onhpplug");
        headsetPlug.setOnPreferenceClickListener(new HeadsetPlugListener(this));
        // When pref_onhpplug is switched on, the host is restarted through AppActions; switching
        // it off does nothing more.
        headsetPlug.setOnPreferenceChangeListener(new BackupToggleListener(this));
        CheckBoxPreference spectrum;
        // Without spectrum support, the checkbox gets an explanatory string and false for setEnabled and
        // setChecked. Otherwise it gets an empty string, true, and the stored pref_spectrum value, which
        // defaults to true.
        if (!HeadphonesEqualizer.visualizerCompatible) {
            spectrum = (CheckBoxPreference) this.findPreference("pref_spectrum");
            spectrum.setSummary(this.getString(2131886893));
            spectrum.setEnabled(false);
            spectrum.setChecked(false);
        } else {
            spectrum = (CheckBoxPreference) this.findPreference("pref_spectrum");
            spectrum.setSummary("");
            spectrum.setEnabled(true);
            spectrum.setChecked((Boolean) ((HeadphonesEqualizer) this.getActivity().getApplicationContext()).getProvider().get("pref_spectrum", Boolean.TRUE, Boolean.class));
        }

        this.findPreference("pref_autobound").setOnPreferenceClickListener(new BoundPlayerToggleListener(this));
        this.findPreference("pref_legacymode").setOnPreferenceClickListener(new BatteryOptimizationListener(this));
        // pref_legacyprev is removed from the compatibility category on every build of the screen,
        // so it never appears here.
        PreferenceCategory category = (PreferenceCategory) this.findPreference("compatibility");
        category.removePreference(this.findPreference("pref_legacyprev"));
        this.findPreference("resetAll").setOnPreferenceClickListener(new EqualizerResetListener(this));
        // Switching pref_onlaunch on restarts the host.
        this.findPreference("pref_onlaunch").setOnPreferenceChangeListener(new ShowToggleListener(this));
        Preference preference = this.findPreference("pref_notification");
        // From API 26, pref_notification and pref_onboot are removed, and pref_onboot is forced to
        // false each time the screen is built, overwriting any stored true. Below 26, only
        // pref_notification gets a change listener.
        if (Build.VERSION.SDK_INT >= 26) {
            this.getPreferenceScreen().removePreference(preference);
            this.getPreferenceScreen().removePreference(this.findPreference("pref_onboot"));
            ((HeadphonesEqualizer) this.getActivity().getApplicationContext()).getProvider().put(Boolean.FALSE, "pref_onboot");
        } else {
            preference.setOnPreferenceChangeListener(new NotificationPrefListener(this));
        }

        preference = this.findPreference("pref_arist_notif");
        CachingObjectProvider provider = ((HeadphonesEqualizer) this.getActivity().getApplicationContext()).getProvider();
        // This Boolean.FALSE serves both as the CAN_ACCESS_NOTIF default below and as the value
        // forced into pref_trasp_notif.
        Boolean disabled = Boolean.FALSE;
        Preference.OnPreferenceClickListener clickListener;
        // CAN_ACCESS_NOTIF is read once here, defaulting to false. The label and the listener are
        // chosen together and do not change until onCreatePreferences runs again.
        if ((Boolean) provider.get("CAN_ACCESS_NOTIF", disabled, Boolean.class)) {
            preference.setSummary(this.getString(2131886230));
            clickListener = new ExternalActionListener(this);
        } else {
            preference.setSummary(this.getString(2131886229));
            clickListener = new ExternalToggleListener(this);
        }

        preference.setOnPreferenceClickListener(clickListener);
        this.findPreference("pref_notif_icon").setOnPreferenceChangeListener(new NotificationIconListener(this));
        preference = this.findPreference("pref_trasp_notif");
        // From API 26, pref_trasp_notif is removed from the appearance category and stored as
        // false. Below 26, TransparentNotificationListener handles its changes.
        if (Build.VERSION.SDK_INT >= 26) {
            category = (PreferenceCategory) this.findPreference("appearance");
            category.removePreference(preference);
            ((HeadphonesEqualizer) this.getActivity().getApplicationContext()).getProvider().put(disabled, "pref_trasp_notif");
        } else {
            preference.setOnPreferenceChangeListener(new TransparentNotificationListener(this));
        }

        this.findPreference("pref_oldstyle_notif").setOnPreferenceChangeListener(new OldStyleNotificationListener(this));
        // TEXT_COLOR falls back to the default color resource when unset. The same value seeds the
        // picker and tints the icon: a stored 0xFFFF0000, for example, gives a red starting color
        // and a red icon.
        int textColor = (Integer) ((HeadphonesEqualizer) this.getActivity().getApplicationContext()).getProvider().get("TEXT_COLOR", this.getActivity().getResources().getColor(2131099811), Integer.class);
        this.findPreference("app_color").setOnPreferenceClickListener(new AppColorClickListener(this, textColor));
        Drawable icon = this.getActivity().getResources().getDrawable(2131231003);
        // With SRC_ATOP, the drawable keeps its shape and alpha while its visible pixels take
        // textColor.
        icon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
        this.findPreference("app_color").setIcon(icon);
        this.findPreference("app_color_reset").setOnPreferenceClickListener(new ColorResetListener(this));
        preference = this.findPreference("export");
        preference.setOnPreferenceClickListener(new ExportClickListener(this));
        // The summary is a string, a newline, then HeadphoneDbManager.dataDir, so its second line
        // shows that directory. The import entry below follows the same pattern.
        preference.setSummary(this.getString(2131886740) + "\n" + HeadphoneDbManager.dataDir);
        preference = this.findPreference("importDB");
        preference.setSummary(this.getString(2131886748) + "\n" + HeadphoneDbManager.dataDir);
        preference.setOnPreferenceClickListener(new ImportClickListener(this));
        preference = this.findPreference("about");
        Context context = this.getActivity();
        int flag = DeviceUtils.FLAG_NONE;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Flags 0 requests only the basic package info, which includes versionName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // If the package lookup fails, packageInfo stays null and the text reads (null). With
        // versionName 2.1, version becomes " 2.1", so the summary is the about string, two spaces,
        // then 2.1.
        String version = new StringBuilder(" ").append(packageInfo == null ? "(null)" : packageInfo.versionName).toString();
        String summary = this.getString(2131886192) + " " + version;
        this.getActivity();
        preference.setSummary(summary);
        // These last four keys get the tutorial-reset, artist-toggle, share and help listeners.
        this.findPreference("resetTut").setOnPreferenceClickListener(new ResetTutorialListener(this));
        this.findPreference("pref_artist").setOnPreferenceChangeListener(new ArtistToggleListener(this));
        this.findPreference("share").setOnPreferenceClickListener(new ShareClickListener(this));
        this.findPreference("faq").setOnPreferenceClickListener(new FaqClickListener(this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 22 and 33 mirror runBackupAction. A first result of 0 (PERMISSION_GRANTED) runs
        // the matching action. An empty or denied result for either code falls through to the
        // toast, and any other code returns silently. For example, 33 with {-1} shows the toast,
        // while 33 with {0} imports.
        if (requestCode != 22) {
            if (requestCode != 33) {
                return;
            }

            if (grantResults.length > 0 && grantResults[0] == 0) {
                this.importDatabase();
                return;
            }
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
            this.exportDatabase();
            return;
        }

        // A BadTokenException from the toast is ignored, so a closing window does not crash the
        // callback.
        try {
            Toast.makeText(this.getActivity(), 2131886613, 1).show();
        } catch (WindowManager.BadTokenException ignored) {
        }

    }

    @Override
    public final void onResume() {
        // The bound-player summary is rebuilt every time onResume runs.
        super.onResume();
        this.updateBoundPlayerSummary();
    }

    public final void updateBoundPlayerSummary() {
        // If pref_boundplayer is missing, nothing is set: neither the summary nor the click
        // listener.
        Preference preference = this.findPreference("pref_boundplayer");
        if (preference == null) {
            return;
        }
        // The stored package name defaults to system. For system the summary is a single fixed
        // string. Otherwise it is the app label, or (unknown) when the package is not installed,
        // followed by a newline and a second string.
        String playerPackage = (String) ((HeadphonesEqualizer) this.getActivity().getApplicationContext()).getProvider().get("bounded music player", "system", String.class);
        String summary;
        if (playerPackage.equals("system")) {
            summary = this.getString(2131886903);
        } else {
            Context context = this.getActivity();
            int flag = DeviceUtils.FLAG_NONE;
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;

            try {
                // A package that is no longer installed leaves applicationInfo null, so the first
                // summary line becomes (unknown).
                applicationInfo = packageManager.getApplicationInfo(playerPackage, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            summary = new StringBuilder().append(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo)
                    : "(unknown)").append("\n").append(this.getString(2131886719)).toString();
        }

        preference.setSummary(summary);
        // A new click listener is attached on every call, replacing the previous one.
        preference.setOnPreferenceClickListener(new BoundPlayerClickListener(this));
    }

    /**
     * Handles clicks on pref_boundplayer. The path depends on both the current audio session and
     * the summary text that updateBoundPlayerSummary or BoundPlayerConfirmListener wrote.
     */
    final class BoundPlayerClickListener implements Preference.OnPreferenceClickListener {
        final SettingsFragment fragment;

        BoundPlayerClickListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            // In player mode 0, with the text from getSummary() starting with the string written for
            // "system", only the worker runs. Both branches return true, so the Preference does no
            // further handling.
            if (HeadphonesEqualizer.getAudioSession() == 0 && preference.getSummary().toString().startsWith(this.fragment.getString(2131886903))) {
                (new BoundPlayerWorker()).execute();
                return true;
            } else {
                // On the other path, a confirmation dialog is built. Its negative button runs
                // BoundPlayerConfirmListener, which rebinds to system, and its positive button
                // only dismisses.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this.fragment.getActivity());
                DialogStyler.apply(builder, this.fragment.getActivity());
                builder.content(2131886459);
                builder.title(2131886460);
                builder.negativeText(2131886999);
                builder.positiveText(2131886592);
                builder.onNegative(new BoundPlayerConfirmListener());
                builder.onPositive(new BoundPlayerCancelListener());
                // A finishing host gets no dialog, but true is still returned.
                if (!this.fragment.getActivity().isFinishing()) {
                    builder.build().show();
                }

                return true;
            }
        }

        /**
         * Calls HeadphonesEqualizer.reinitialize in doInBackground. In onPostExecute it refreshes
         * the equalizer controller, but only while EqualizationService is marked active.
         */
        final class BoundPlayerWorker extends BackgroundTask {
            final Context context;

            BoundPlayerWorker() {
                // The application context is read from the host here. The fragment must still have
                // an activity when the worker is constructed.
                this.context = BoundPlayerClickListener.this.fragment.getActivity().getApplicationContext();
            }

            @Override
            public final Object doInBackground(Object[] params) {
                // Any failure is swallowed and null is returned, so the task ends without an
                // exception.
                try {
                    HeadphonesEqualizer.reinitialize(this.context);
                } catch (Exception ignored) {
                }

                return null;
            }

            @Override
            public final void onPreExecute() {
            }

            @Override
            public final void onProgressUpdate(Object[] values) {
            }

            @Override
            public final void onPostExecute(Object result) {
                // Failures from the refresh are ignored; with the service inactive, no refresh is
                // attempted.
                if (EqualizationService.active) {
                    try {
                        EqualizerController.getInstance(this.context).refresh();
                    } catch (Exception ignored) {
                    }
                }

            }
        }

        /**
         * Resets the binding in this order: audio session 0, stored player system, an equalizer
         * restart while the service is active, then the summary text and the play icon.
         */
        final class BoundPlayerConfirmListener implements MaterialDialog.SingleButtonCallback {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
                Context context = BoundPlayerClickListener.this.fragment.getActivity().getApplicationContext();
                // With no context, the dialog is already dismissed but the binding is left
                // unchanged.
                if (context == null) {
                    return;
                }

                // Session 0 together with the system summary sends the next click of
                // pref_boundplayer down the worker path instead of the dialog.
                HeadphonesEqualizer.setAudioSession(0, context);
                ((HeadphonesEqualizer) BoundPlayerClickListener.this.fragment.getActivity().getApplicationContext()).getProvider().put("system", "bounded music player");
                if (EqualizationService.active) {
                    EqualizerController.getInstance(context).restart();
                }

                BoundPlayerClickListener.this.fragment.findPreference("pref_boundplayer").setSummary(BoundPlayerClickListener.this.fragment.getString(2131886903));
                // Precondition: the host must be a FirstScreenActivity for the play icon update.
                FirstScreenControls.updatePlayIcon((FirstScreenActivity) BoundPlayerClickListener.this.fragment.getActivity());
            }
        }

        /**
         * Only dismisses the dialog; the stored binding stays as it was.
         */
        final class BoundPlayerCancelListener implements MaterialDialog.SingleButtonCallback {
            @Override
            public final void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
            }
        }
    }
}
