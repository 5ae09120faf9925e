/*
 * Button callback that dismisses a MaterialDialog when its positive button is tapped.
 */
package com.solleria.headphonetools.activities.detailactivity;

import com.afollestad.materialdialogs.MaterialDialog;

final class DismissDialogListener extends MaterialDialog.ButtonCallback {
    @Override
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
