/*
 * Handles clicks on a checkbox preference. Each click first refreshes the first screen's switch
 * styles and reloads the equalizer if the service is running. When the box is checked on API 23+
 * and the app is not yet exempt from battery optimizations, it offers a dialog that opens the
 * system's battery optimization list. Any failure along the way is swallowed, and the click always
 * counts as handled.
 */
package app.settings2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import app.equalizer.screen.FirstScreenViews;

import permissions.PermissionRequests;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;

/**
 * Shows the dialog to disable power saving and battery optimizations on API 23+
 */
final class BatteryOptimizationListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    BatteryOptimizationListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            // Failures while restyling the switches are ignored, so the rest of the handler still
            // runs.
            FirstScreenViews.updateSwitchButtonStyles((FirstScreenActivity) this.owner.getActivity());
        } catch (Exception e) {
        }

        if (EqualizationService.active) {
            // Reload only happens while the service is active; otherwise there is no running
            // equalizer to update.
            EqualizerController.getInstance(this.owner.getActivity()).reload();
        }

        // isIgnoringBatteryOptimizations exists only from API 23, so older versions skip the whole
        // prompt.
        if (((CheckBoxPreference) preference).isChecked() && Build.VERSION.SDK_INT >= 23) {
            PowerManager powerManager;
            String packageName = this.owner.getActivity().getPackageName();
            powerManager = (PowerManager) this.owner.getActivity().getSystemService("power");

            try {
                // The dialog is shown only when the app is not yet exempt and the activity is not
                // finishing, since a dialog cannot be shown on a window that is going away.
                if (!powerManager.isIgnoringBatteryOptimizations(packageName)
                        && !this.owner.getActivity().isFinishing()) {

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this.owner.getActivity());
                    builder.title(R.string.battery_optimizations_title);
                    builder.content(R.string.battery_optimizations_content);
                    builder.positiveText(R.string.ok);
                    builder = builder.negativeText(R.string.cancel);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public final void onClick(MaterialDialog dialog, DialogAction action) {
                            try {
                                // When no activity handles this settings action, startActivity
                                // throws, and the catch closes the dialog and tells the user the
                                // screen was not found.
                                Intent intent = new Intent();
                                intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                                PermissionRequests.beforeExternalActivity();
                                BatteryOptimizationListener.this.owner.getActivity().startActivity(intent);
                            } catch (Exception e) {
                                dialog.dismiss();
                                try {
                                    Toast.makeText(BatteryOptimizationListener.this.owner.getActivity(),
                                            R.string.battery_optimizations_not_found, Toast.LENGTH_LONG)
                                            .show();
                                } catch (WindowManager.BadTokenException badTokenException) {
                                }
                            }
                        }
                    });
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public final void onClick(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                            try {
                                // Cancelling only closes the dialog and reports that nothing
                                // changed.
                                Toast.makeText(BatteryOptimizationListener.this.owner.getActivity(),
                                        R.string.no_changes_made, Toast.LENGTH_LONG).show();
                            } catch (WindowManager.BadTokenException badTokenException) {
                            }
                        }
                    });
                    builder.build().show();
                }
            } catch (Exception e) {
            }
        }

        return true;
    }
}
