package com.solleria.headphonetools.activities.detailactivity;

import s1.g_2;

/**
 * Closes the dialog it is attached to; used for the profile-from-another-device warning.
 */
final class DismissDialogListener extends g_2.c_2 {
    @Override
    public void c(g_2 dialog) {
        dialog.dismiss();
    }
}
