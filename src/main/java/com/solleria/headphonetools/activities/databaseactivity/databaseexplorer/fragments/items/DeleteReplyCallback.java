/*
 * Receives the server reply to a delete request started from the item detail. It reaches the
 * fragment through outer.outer.fragment: confirm listener, then delete click listener. onResult
 * compares the reply with "db_upd_success", shows the matching toast, and then asks
 * DatabaseExplorerActivity to hide the detail; no progress is shown at start.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.server.RequestCallback;

/**
 * Reports the delete result and then closes the detail.
 */
final class DeleteReplyCallback implements RequestCallback {
    final DeleteConfirmClickListener outer;

    DeleteReplyCallback(DeleteConfirmClickListener owner) {
        outer = owner;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(String result) {
        // Unlike flagging, the detail is hidden with true after both success and failure.
        boolean success = result.equals("db_upd_success");
        // A detached fragment returns a null activity, so nothing is shown or hidden. The equals
        // call above runs first, so a null result throws before this check.
        if (outer.outer.fragment.getActivity() == null) {
            return;
        }
        // A BadTokenException from the toast is caught here so the hide call below still runs.
        try {
            if (success) {
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(
                        outer.outer.fragment.getActivity(),
                        outer.outer.fragment.getString(R.string.deleted),
                        1).show();
            } else {
                Toast.makeText(
                        outer.outer.fragment.getActivity(),
                        outer.outer.fragment
                                .getString(R.string.error_deleting),
                        1).show();
            }
        } catch (WindowManager.BadTokenException
                ignored) {
        }
        ((DatabaseExplorerActivity) outer.outer.fragment
                .getActivity())
                .hideItemDetail(true);
    }

    /**
     * Errors show no toast and do not close the detail.
     */
    @Override
    public final void onError(String error) {
    }
}
