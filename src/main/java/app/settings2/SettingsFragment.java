package app.settings2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.equalizer.screen.BackupDialogs;
import app.equalizer.screen.FirstScreenControls;
import app.music.DeviceUtils;
import backup.BackupRequest;
import headphones.db.HeadphoneDbManager;
import tasks.BackgroundTask;
import ui.DialogStyler;
import util.AppActions;
import util.PermissionHelper;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerIntentReceiver;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.media.CachingObjectProvider;

/**
 * Builds the settings screen and wires each preference key to its listener. While attached, this
 * instance is published in EqualizerIntentReceiver.settingsFragment.
 */
public class SettingsFragment extends androidx.preference.f_2 {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Code 22 exports and 33 imports. Any other code does nothing. On API 23 and up, a null host
     * returns before either runs.
     */
    static void runBackupAction(SettingsFragment fragment, int requestCode) {
        int flag = DeviceUtils.FLAG_NONE;
        if (Build.VERSION.SDK_INT >= 23) {
            FirstScreenActivity activity = (FirstScreenActivity) fragment.h();
            if (activity == null) {
                return;
            }

            if (PermissionHelper.hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                ServiceActionCallback callback = new ServiceActionCallback(fragment, requestCode, activity);
                PermissionHelper.requestPermission(activity, 2131886411, activity.permissionsRequester, callback);
            }
        }

        // Runs on every API level. Below 23 there is no host check before it.
        if (requestCode == 33) {
            fragment.importDatabase();
        } else if (requestCode == 22) {
            fragment.exportDatabase();
        }

    }

    /**
     * Shows progress, queues EXPORT_DB, then restarts the host at once. The listener reacts only
     * to EXPORT_DB starting, so other task types leave it registered.
     */
    final void exportDatabase() {
        String message = this.getString(2131886369);
        BackupDialogs.showProgress(this.h(), message);
        HeadphoneDbManager.getInstance(this.h());
        final HeadphoneDbManager.TaskListener listener = new HeadphoneDbManager.TaskListener() {
            @Override
            public final void onTaskStart(HeadphoneDbManager.Task.TaskType taskType) {
                if (taskType == HeadphoneDbManager.Task.TaskType.EXPORT_DB) {
                    HeadphoneDbManager.getInstance(SettingsFragment.this.h());
                    // Removing itself here means the toast and dismissal happen once per call,
                    // even if later exports are queued.
                    HeadphoneDbManager.removeListener(this);
                    try {
                        // A toast on a dead window throws BadTokenException. Ignoring it still
                        // lets the progress dialog be dismissed below.
                        Toast.makeText(SettingsFragment.this.h(), 2131886368, 1).show();
                    } catch (WindowManager.BadTokenException ignored) {
                    }

                    try {
                        BackupDialogs.dismissProgress();
                    } catch (Exception ignored) {
                    }
                }

            }

            @Override
            public final void onTaskFinish(HeadphoneDbManager.Task.TaskType taskType) {
            }

            @Override
            public final void onQueueEmpty() {
            }

            @Override
            public final void onRequestAdded(BackupRequest backupRequest) {
            }
        };
        // The listener is registered before the task is queued, so a task that starts immediately
        // is not missed.
        HeadphoneDbManager.addListener(listener);
        HeadphoneDbManager.getInstance(this.h());
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.Task.TaskType.EXPORT_DB));
        AppActions.restartActivity((AppCompatActivity) this.h());
    }

    /**
     * Queues READ_BACKUP_DBS. The first onTaskFinish of any type removes the listener, shows the
     * backup list, then dismisses progress.
     */
    final void importDatabase() {
        String message = this.getString(2131886808);
        BackupDialogs.showProgress(this.h(), message);
        HeadphoneDbManager.getInstance(this.h());
        final HeadphoneDbManager.TaskListener listener = new HeadphoneDbManager.TaskListener() {
            @Override
            public final void onTaskStart(HeadphoneDbManager.Task.TaskType taskType) {
            }

            @Override
            public final void onTaskFinish(HeadphoneDbManager.Task.TaskType taskType) {
                HeadphoneDbManager.getInstance(SettingsFragment.this.h());
                HeadphoneDbManager.removeListener(this);
                BackupDialogs.showBackupList(SettingsFragment.this.h());
                try {
                    BackupDialogs.dismissProgress();
                } catch (Exception ignored) {
                }

            }

            @Override
            public final void onQueueEmpty() {
            }

            @Override
            public final void onRequestAdded(BackupRequest backupRequest) {
            }
        };
        HeadphoneDbManager.addListener(listener);
        HeadphoneDbManager.getInstance(this.h());
        HeadphoneDbManager.enqueueTask(new BackupRequest(HeadphoneDbManager.Task.TaskType.READ_BACKUP_DBS));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This static reference is set here and cleared in J(). Outside that window, readers see
        // null.
        EqualizerIntentReceiver.settingsFragment = this;
    }

    @Override
    public final void J() {
        super.J();
        EqualizerIntentReceiver.settingsFragment = null;
    }

    @Override
    public final void J0(String rootKey) {
        this.L0(rootKey);
        Preference screenOn = this.a("pref_screenon");
        screenOn.setOnPreferenceClickListener(new ActivityRefreshListener(this));
        screenOn.d0(new OfflineDownloadListener(this));
        Preference headsetPlug = this.a("pref_onhpplug");
        headsetPlug.setOnPreferenceClickListener(new HeadsetPlugListener(this));
        headsetPlug.d0(new BackupToggleListener(this));
        CheckBoxPreference spectrum;
        // Without spectrum support, the checkbox gets an explanatory string and false for W and
        // n0. Otherwise it gets an empty string, true, and the stored pref_spectrum value, which
        // defaults to true.
        if (!HeadphonesEqualizer.spectrumSupported) {
            spectrum = (CheckBoxPreference) this.a("pref_spectrum");
            spectrum.g0(this.getString(2131886893));
            spectrum.W(false);
            spectrum.n0(false);
        } else {
            spectrum = (CheckBoxPreference) this.a("pref_spectrum");
            spectrum.g0("");
            spectrum.W(true);
            spectrum.n0((Boolean) ((HeadphonesEqualizer) this.h().getApplicationContext()).getProvider().getValue("pref_spectrum", Boolean.TRUE, Boolean.class));
        }

        this.a("pref_autobound").setOnPreferenceClickListener(new BoundPlayerToggleListener(this));
        this.a("pref_legacymode").setOnPreferenceClickListener(new BatteryOptimizationListener(this));
        PreferenceCategory category = (PreferenceCategory) this.a("compatibility");
        category.r0(this.a("pref_legacyprev"));
        this.a("resetAll").setOnPreferenceClickListener(new EqualizerResetListener(this));
        this.a("pref_onlaunch").d0(new ShowToggleListener(this));
        Preference preference = this.a("pref_notification");
        // On API 26 and up, pref_onboot is forced to false in the provider and the notification
        // preference gets no listener. Below 26, NotificationPrefListener handles it.
        if (Build.VERSION.SDK_INT >= 26) {
            this.I0().r0(preference);
            this.I0().r0(this.a("pref_onboot"));
            ((HeadphonesEqualizer) this.h().getApplicationContext()).getProvider().setValue(Boolean.FALSE, "pref_onboot");
        } else {
            preference.d0(new NotificationPrefListener(this));
        }

        preference = this.a("pref_arist_notif");
        CachingObjectProvider provider = ((HeadphonesEqualizer) this.h().getApplicationContext()).getProvider();
        Boolean disabled = Boolean.FALSE;
        Preference.OnPreferenceClickListener clickListener;
        // CAN_ACCESS_NOTIF is read once here, defaulting to false. The label and the listener are
        // chosen together and do not change until J0 runs again.
        if ((Boolean) provider.getValue("CAN_ACCESS_NOTIF", disabled, Boolean.class)) {
            preference.g0(this.getString(2131886230));
            clickListener = new ExternalActionListener(this);
        } else {
            preference.g0(this.getString(2131886229));
            clickListener = new ExternalToggleListener(this);
        }

        preference.setOnPreferenceClickListener(clickListener);
        this.a("pref_notif_icon").d0(new NotificationIconListener(this));
        preference = this.a("pref_trasp_notif");
        // Same API 26 split: pref_trasp_notif is forced to false there, so
        // TransparentNotificationListener is only attached below 26.
        if (Build.VERSION.SDK_INT >= 26) {
            category = (PreferenceCategory) this.a("appearance");
            category.r0(preference);
            ((HeadphonesEqualizer) this.h().getApplicationContext()).getProvider().setValue(disabled, "pref_trasp_notif");
        } else {
            preference.d0(new TransparentNotificationListener(this));
        }

        this.a("pref_oldstyle_notif").d0(new OldStyleNotificationListener(this));
        // The default colour matches what ColorResetListener writes, so a reset and an unset value
        // give the same tint.
        int textColor = (Integer) ((HeadphonesEqualizer) this.h().getApplicationContext()).getProvider().getValue("TEXT_COLOR", this.h().getResources().getColor(2131099811), Integer.class);
        this.a("app_color").setOnPreferenceClickListener(new AppColorClickListener(this, textColor));
        Drawable icon = this.h().getResources().getDrawable(2131231003);
        // SRC_ATOP paints textColor over the icon's opaque pixels while keeping its alpha shape.
        icon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));
        this.a("app_color").setIcon(icon);
        this.a("app_color_reset").setOnPreferenceClickListener(new ColorResetListener(this));
        preference = this.a("export");
        preference.setOnPreferenceClickListener(new ExportClickListener(this));
        // Both backup entries show HeadphoneDbManager.dataDir on a second line.
        preference.g0(this.getString(2131886740) + "\n" + HeadphoneDbManager.dataDir);
        preference = this.a("importDB");
        preference.g0(this.getString(2131886748) + "\n" + HeadphoneDbManager.dataDir);
        preference.setOnPreferenceClickListener(new ImportClickListener(this));
        preference = this.a("about");
        Context context = this.h();
        int flag = DeviceUtils.FLAG_NONE;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // If the own package is not found, packageInfo stays null and the version text reads
            // "(null)".
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String version = android.support.v4.media.b_2.b(" ").append(packageInfo == null ? "(null)" : packageInfo.versionName).toString();
        String summary = this.getString(2131886192) + " " + version;
        this.h();
        preference.g0(summary);
        this.a("resetTut").setOnPreferenceClickListener(new ResetTutorialListener(this));
        this.a("pref_artist").d0(new ArtistToggleListener(this));
        this.a("share").setOnPreferenceClickListener(new ShareClickListener(this));
        this.a("faq").setOnPreferenceClickListener(new FaqClickListener(this));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 22 exports and 33 imports, only when the first result is 0, the granted value.
        // Empty or denied results fall through to the toast. Unrelated codes return without a
        // toast.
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

        try {
            // The failure toast can throw BadTokenException if the window is gone. It is ignored.
            Toast.makeText(this.h(), 2131886613, 1).show();
        } catch (WindowManager.BadTokenException ignored) {
        }

    }

    @Override
    public final void O() {
        // The bound-player summary is rebuilt every time O runs.
        super.O();
        this.updateBoundPlayerSummary();
    }

    /**
     * Returns quietly when the preference is absent. "system" is the stored default and gets a
     * fixed string. Otherwise the player's label, or "(unknown)" for a package that is not
     * installed, is combined with a second string. The click listener is reattached on every call.
     */
    public final void updateBoundPlayerSummary() {
        Preference preference = this.a("pref_boundplayer");
        if (preference == null) {
            return;
        }
        String playerPackage = (String) ((HeadphonesEqualizer) this.h().getApplicationContext()).getProvider().getValue("bounded music player", "system", String.class);
        String summary;
        if (playerPackage.equals("system")) {
            summary = this.getString(2131886903);
        } else {
            Context context = this.h();
            int flag = DeviceUtils.FLAG_NONE;
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;

            try {
                applicationInfo = packageManager.getApplicationInfo(playerPackage, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            summary = ch.qos.logback.core.sift.a_2.b((String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo)
                    : "(unknown)"), "\n").append(this.getString(2131886719)).toString();
        }

        preference.g0(summary);
        preference.setOnPreferenceClickListener(new BoundPlayerClickListener(this));
    }

    final class BoundPlayerClickListener implements Preference.OnPreferenceClickListener {
        final SettingsFragment fragment;

        BoundPlayerClickListener(SettingsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            // In player mode 0, with the text from s() starting with the string written for
            // "system", only the worker runs. Both branches return true, so the Preference does no
            // further handling.
            if (HeadphonesEqualizer.getPlayerMode() == 0 && preference.s().toString().startsWith(this.fragment.getString(2131886903))) {
                (new BoundPlayerWorker()).execute();
                return true;
            } else {
                s1.g_2.b_2 builder = new s1.g_2.b_2(this.fragment.h());
                DialogStyler.apply(builder, this.fragment.h());
                builder.f(2131886459);
                builder.J(2131886460);
                builder.u(2131886999);
                builder.E(2131886592);
                builder.A(new BoundPlayerConfirmListener());
                builder.C(new BoundPlayerCancelListener());
                // The dialog is built regardless but only shown for a host that is not finishing.
                if (!this.fragment.h().isFinishing()) {
                    builder.c().show();
                }

                return true;
            }
        }

        final class BoundPlayerWorker extends BackgroundTask {
            final Context context;

            BoundPlayerWorker() {
                // The application context is captured on the calling thread, so the background
                // work holds no reference to the fragment's host.
                this.context = BoundPlayerClickListener.this.fragment.h().getApplicationContext();
            }

            @Override
            public final Object doInBackground(Object[] params) {
                try {
                    // Refresh errors are swallowed, and the task always yields null.
                    HeadphonesEqualizer.refreshBoundPlayer(this.context);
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
                // The controller is refreshed only while the service is active. Its errors are
                // ignored.
                if (EqualizationService.active) {
                    try {
                        EqualizerController.getInstance(this.context).refresh();
                    } catch (Exception ignored) {
                    }
                }

            }
        }

        /**
         * Reverts to player mode 0 and "system". It restarts the controller only if the service is
         * active, then updates the summary and the play icon.
         */
        final class BoundPlayerConfirmListener implements s1.g_2.h_2 {
            @Override
            public final void a(s1.g_2 dialog, s1.b_2 action) {
                dialog.dismiss();
                Context context = BoundPlayerClickListener.this.fragment.h().getApplicationContext();
                // With no application context the dialog is still dismissed, but nothing is
                // changed.
                if (context == null) {
                    return;
                }

                HeadphonesEqualizer.setPlayerMode(0, context);
                ((HeadphonesEqualizer) BoundPlayerClickListener.this.fragment.h().getApplicationContext()).getProvider().setValue("system", "bounded music player");
                if (EqualizationService.active) {
                    EqualizerController.getInstance(context).restart();
                }

                BoundPlayerClickListener.this.fragment.a("pref_boundplayer").g0(BoundPlayerClickListener.this.fragment.getString(2131886903));
                FirstScreenControls.updatePlayIcon((FirstScreenActivity) BoundPlayerClickListener.this.fragment.h());
            }
        }

        final class BoundPlayerCancelListener implements s1.g_2.h_2 {
            @Override
            public final void a(s1.g_2 dialog, s1.b_2 action) {
                dialog.dismiss();
            }
        }
    }
}
