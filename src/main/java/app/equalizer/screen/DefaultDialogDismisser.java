package app.equalizer.screen;

import s1.g_2;

/**
 * c closes the received dialog. Used by the default-headphone notice.
 */
final class DefaultDialogDismisser extends g_2.c_2 {
    public void c(g_2 dialog) {
        dialog.dismiss();
    }
}
