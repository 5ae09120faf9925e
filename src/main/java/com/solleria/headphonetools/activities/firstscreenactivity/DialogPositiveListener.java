/*
 * Dismiss listener that unregisters the activity's packageRemovedReceiver. Any exception, such as
 * the one raised for a receiver that is not registered, is ignored.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnDismissListener {
    final FirstScreenActivity activity;
    DialogPositiveListener(FirstScreenActivity firstScreenActivity) {
        activity = firstScreenActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        try {
            activity.unregisterReceiver(activity.packageRemovedReceiver);
        } catch (Exception ignored) {
        }
    }
}
