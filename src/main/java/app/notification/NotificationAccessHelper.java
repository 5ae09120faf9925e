package app.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.dialog.DialogStyler;

/**
 * Offers the notification-access settings, through which the app reads the playing track
 * (CAN_ACCESS_NOTIF is written by the service once access is seen). SHOW_NOTIF_PERM false stops
 * the offer.
 */
public final class NotificationAccessHelper {
    private NotificationAccessHelper() {
    }

    /** Opens the system's notification-access settings. */
    public static void openSettings(Activity activity) {
        try {
            activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for notification access; with dontShowAgain the dialog also offers to stop asking.
     */
    public static void suggestAccess(final Activity activity, boolean dontShowAgain) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        DialogStyler.style(builder, activity);
        builder.title(R.string.notification_access_title);
        builder.content(R.string.notification_access_msg);
        builder.positiveText(R.string.open_settings);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                openSettings(activity);
            }
        });
        if (dontShowAgain) {
            builder.negativeText(R.string.btn_dontshowagain);
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    ((HeadphonesEqualizer) activity.getApplicationContext()).getProvider().put(false, "SHOW_NOTIF_PERM");
                }
            });
        }
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /** Asks for access from the settings entry; the request is shown again next time. */
    public static void setEnabled(Activity activity, boolean dontShowAgain) {
        suggestAccess(activity, dontShowAgain);
    }
}
