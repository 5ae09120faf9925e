/*
 * Shows a title and a message with one OK button that has no callback, so tapping it only closes
 * the dialog.
 */
package billing;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;

/** The purchase information dialog. */
public final class BillingDialogs {
    public static void showDialog(Activity activity, String title, String message) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }
}
