package app.equalizer.screen;

import s1.g_2;

/**
 * c closes the received dialog. Used by the no-headphone notice.
 */
final class ResetDialogDismisser extends g_2.c_2 {
    public void c(g_2 dialog) {
        dialog.dismiss();
    }
}
