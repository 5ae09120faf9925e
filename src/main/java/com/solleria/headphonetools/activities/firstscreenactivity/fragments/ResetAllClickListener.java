/*
 * Builds a confirmation dialog for resetting all settings, styled through DialogStyler, and
 * attaches ResetAllDialogCallback to its buttons. The reset runs only from that callback's confirm
 * action. The listener returns false whether or not a dialog was built.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.views.DialogStyler;

/**
 * Reset-all entry. It only asks for confirmation; ResetAllDialogCallback does the reset. No dialog
 * is built while the activity is finishing.
 */
final class ResetAllClickListener implements Preference.OnPreferenceClickListener {

    ResetAllClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // The builder is created and styled even for a finishing activity; the finishing check
        // skips only its content and display.
        i dialog = new i(fragment.getActivity());
        DialogStyler.style(dialog, fragment.getActivity());
        if (!fragment.getActivity().isFinishing())
            dialog.d(R.string.resetallmsg)
                    .a(R.string.reset_settings)
                    .f(R.string.no)
                    .j(R.string.yes)
                    .a(new ResetAllDialogCallback(this)).f();

        // Returns false in both branches, so the click is never reported as consumed.
        return false;

    }

    final SettingsFragment fragment;
}
