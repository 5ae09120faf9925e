package app.equalizer.screen;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The positive button (OK) closes the received dialog. Used by the default-headphone notice.
 */
final class DefaultDialogDismisser extends MaterialDialog.ButtonCallback {
    public void onPositive(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
