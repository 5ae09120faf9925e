package app.equalizer.screen;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The positive button (OK) closes the received dialog. Used by the bind-to-media notice.
 */
final class BindDialogDismisser extends MaterialDialog.ButtonCallback {
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
