/*
 * Checks runtime permissions and runs a request that starts with a rationale. hasPermissions stops
 * at the first permission that is not granted, and lacksPermissions and needsPermissions return
 * its negation. requestPermissions shows a dialog that cannot be cancelled. The PermissionCallback
 * gets onDenied directly when the rationale is declined; otherwise it gets whatever the requester
 * reports after the system prompt.
 */
package checks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.R;
import com.zipoapps.permissions.MultiplePermissionsRequester;

/**
 * Runtime permission checks, and a request that first explains why with a dialog and then asks
 * the system through the activity's requester.
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // With an empty array the loop never runs and true is returned.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean lacksPermissions(Context context, String[] permissions) {
        return !hasPermissions(context, permissions);
    }

    public static boolean needsPermissions(Context context, String[] permissions) {
        return !hasPermissions(context, permissions);
    }

    /**
     * Shows the rationale; proceed asks for the requester's permissions, no reports a denial.
     */
    public static void requestPermissions(Activity activity, int rationaleRes, final MultiplePermissionsRequester requester,
            final PermissionCallback callback) {
        new MaterialDialog.Builder(activity)
                .title(R.string.grant_permissions)
                .content(rationaleRes)
                .positiveText(R.string.proceed)
                .negativeText(R.string.no)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The callbacks are attached before request(), so the requester's answer
                        // reaches the caller; which permissions are asked is set on the requester
                        // itself, not here.
                        requester.onGranted(callback::onGranted).onDenied(callback::onDenied).request();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        callback.onDenied();
                    }
                })
                .show();
    }

    public static void requestPermission(Activity activity, int rationaleRes, MultiplePermissionsRequester requester,
            PermissionCallback callback) {
        // This takes the same arguments and gives the same result as requestPermissions.
        requestPermissions(activity, rationaleRes, requester, callback);
    }
}
