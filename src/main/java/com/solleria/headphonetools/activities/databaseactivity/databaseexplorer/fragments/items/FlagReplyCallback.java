/*
 * Handles the server reply to a flag request. On "db_upd_success" it hides the item detail with
 * false and shows the flagged toast. Any other reply shows the error toast and leaves the detail
 * open.
 */
package com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.fragments.items;

import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.databaseactivity.databaseexplorer.DatabaseExplorerActivity;
import com.solleria.headphonetools.utils.server.RequestCallback;

final class FlagReplyCallback implements RequestCallback {
    final FlagConfirmClickListener outer;

    FlagReplyCallback(FlagConfirmClickListener owner) {
        outer = owner;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(String result) {
        // A detached fragment has no activity, so the reply is dropped with no toast and no hide.
        if (outer.outer.fragment.getActivity() == null) {
            return;
        }
        // Only the exact string "db_upd_success" counts as success. A null result throws here.
        if (result.equals("db_upd_success")) {
            ((DatabaseExplorerActivity) outer.outer.fragment.getActivity())
                    .hideItemDetail(false);
            // The detail is already hidden when the toast runs, so a BadTokenException caught here
            // does not undo the hide.
            try {
                Toast.makeText(outer.outer.fragment.getActivity(),
                        outer.outer.fragment.getString(R.string.flagged),
                        1).show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        } else {
            try {
                Toast.makeText(
                        outer.outer.fragment.getActivity(),
                        outer.outer.fragment.getString(R.string.flag_error),
                        1).show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    /**
     * Errors show no toast and leave the detail open.
     */
    @Override
    public final void onError(String error) {
    }
}
