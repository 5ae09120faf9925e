package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;

/**
 * Callback created by PrivacyClickListener; its a(h, d) only dismisses the dialog it is given.
 */
final class PrivacyDismissCallback implements r {

    PrivacyDismissCallback(PrivacyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void a(h dialog, d which) {
        dialog.dismiss();
    }

    final PrivacyClickListener owner;
}
