/*
 * Handles taps on the auto-genre toggle, which take one of three paths. While the app is locked,
 * the tap passes a purchase message to PurchaseHelper and forces the toggle off. Once the app is
 * unlocked, the first-time flag in the application's preference provider chooses the path. On the
 * first use a support dialog is shown, and its AutoGenreDialogCallback does the update. Otherwise
 * the update goes straight to EqualizerController, possibly after a notification-access
 * suggestion.
 */
package app.equalizer.screen;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import app.dialog.DialogStyler;
import app.lifecycle.ActivityRestarter;
import app.media.CachingObjectProvider;
import app.music.DeviceUtils;
import app.notification.NotificationAccessHelper;
import app.purchase.PurchaseHelper;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class AutoGenreClickListener implements View.OnClickListener {
    final FirstScreenActivity activity;

    AutoGenreClickListener(FirstScreenActivity screen) {
        this.activity = screen;
    }

    @Override
    public final void onClick(final View view) {
        boolean locked = !ActivityRestarter.isUnlocked();
        Context context = this.activity;
        if ((locked & true) ) {
            // A null context only skips the message. The toggle is still unchecked below, so a
            // locked tap never leaves it on.
            if (context != null) {
                String msg = context.getString(R.string.purchase_autogenre_toast);
                PurchaseHelper.showPurchaseMessage(this.activity, msg);
            }

            ((ToggleButton) view).setChecked(false);
        } else {
            // The application context is cast to the app's application class to reach its
            // preference provider, so any other application class throws ClassCastException here.
            CachingObjectProvider preferences = ((HeadphonesEqualizer) context.getApplicationContext()).getProvider();
            // "is first time autogenre" defaults to true. The first unlocked tap shows the support
            // dialog instead of updating, and AutoGenreDialogCallback performs the update. The
            // flag is cleared only by that callback's onPositive, so until then every tap shows the dialog
            // again.
            boolean firstTime = (Boolean) preferences.get("is first time autogenre", Boolean.TRUE, Boolean.class);
            if (firstTime) {
                com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(view.getContext());
                DialogStyler.apply(builder, view.getContext());
                builder.title(view.getContext().getString(R.string.amazonsupport_body1_text));
                builder.content(view.getContext().getString(R.string.amazonsupport_body3_text));
                builder.neutralText(view.getContext().getString(R.string.button_support));
                builder.positiveText(view.getContext().getString(R.string.button_dismiss));
                builder.callback(new AutoGenreDialogCallback(view));
                // The builder is always filled in, but show is skipped while the activity is
                // finishing.
                if (!this.activity.isFinishing()) {
                    builder.show();
                }
            } else {
                // With neither key stored, SHOW_NOTIF_PERM reads true and CAN_ACCESS_NOTIF reads
                // false, so the suggestion appears. It stops once access is recorded or the prompt
                // is switched off.
                boolean showPermission = ((HeadphonesEqualizer) this.activity.getApplicationContext()).getProvider().get("SHOW_NOTIF_PERM", true, Boolean.class);
                if (!((HeadphonesEqualizer) this.activity.getApplicationContext()).getProvider().get("CAN_ACCESS_NOTIF", false, Boolean.class) && showPermission) {
                    NotificationAccessHelper.suggestAccess(this.activity, true);
                }

                // Without a network the toggle is unchecked and turned orange, but the update on
                // the next step still runs.
                if (!DeviceUtils.isNetworkConnected(view.getContext())) {
                    ((ToggleButton) view).setChecked(false);
                    ((ToggleButton) view).setTextColor(view.getContext().getResources().getColor(R.color.orange));
                }

                EqualizerController.getInstance(this.activity).updateAutoGenre();
            }
        }

    }
}
