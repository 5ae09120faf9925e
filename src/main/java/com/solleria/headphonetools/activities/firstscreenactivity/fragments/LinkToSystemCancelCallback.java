/*
 * Callback holding a BoundPlayerClickListener; its a(h, d) only dismisses the dialog it receives
 * and changes no setting.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;

final class LinkToSystemCancelCallback implements r {

    LinkToSystemCancelCallback(BoundPlayerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void a(h dialog, d which) {
        dialog.dismiss();
    }

    final BoundPlayerClickListener owner;
}
