package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.Manifest;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;

/**
 * Callback whose a(h, d) has the fragment request WRITE_EXTERNAL_STORAGE with the request code
 * given at construction, then dismisses the given dialog.
 */
final class PermissionProceedCallback implements r {

    @Override
    public final void a(h dialog, d which) {
        // The answer comes back to the fragment's onRequestPermissionsResult with this same
        // requestCode.
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        dialog.dismiss();
    }

    PermissionProceedCallback(SettingsFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    final SettingsFragment fragment;
    final int requestCode;
}
