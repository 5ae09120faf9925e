/*
 * Handles the choice of an item in a simple list dialog by requesting uninstallation of the
 * package at the same position in packageNames. The first attempt parses the stored string
 * directly as the intent URI. If that throws, a second attempt builds a "package:" URI and starts
 * the uninstaller for a result with request code 1. If both attempts throw, a long error toast
 * appears unless the activity is finishing.
 */
package com.solleria.headphonetools.activities.firstscreenactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import com.solleria.headphonetools.R;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;

final class ResolverHandler implements MaterialSimpleListAdapter.Callback {
    final FirstScreenActivity activity;
    /**
     * Indexed by the chosen item's position, so its order must match the dialog's list items.
     */
    final List packageNames;
    ResolverHandler(FirstScreenActivity firstScreenActivity, ArrayList arrayList) {
        activity = firstScreenActivity;
        packageNames = arrayList;
    }

    @Override
    public final void onMaterialListItemSelected(MaterialDialog dialog, int position, MaterialSimpleListItem item) {
        try {
            Uri packageUri = Uri.parse((String) packageNames.get(position));
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
            activity.startActivity(uninstallIntent);
        } catch (Exception ex) {
            try {
                Intent uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                uninstallIntent.setData(Uri.parse("package:" + (String) packageNames.get(position)));
                // EXTRA_RETURN_RESULT asks the uninstaller to report its outcome back through
                // onActivityResult.
                uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                activity.startActivityForResult(uninstallIntent, 1);
            } catch (Exception e) {
                if (!activity.isFinishing()) {
                    try {
                        Toast.makeText(activity, R.string.toast_apppicker_error, Toast.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException ignored) {}
                }
            }
        }
    }
}
