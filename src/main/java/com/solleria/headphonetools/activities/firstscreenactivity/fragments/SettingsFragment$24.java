package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.views.DialogStyler;

/**
 * Reset-all entry. It only asks for confirmation; SettingsFragment$24$1 does the reset. No dialog
 * is built while the activity is finishing.
 */
final class SettingsFragment$24 implements Preference.OnPreferenceClickListener {

    SettingsFragment$24(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        i dialog = new i(fragment.getActivity());
        DialogStyler.style(dialog, fragment.getActivity());
        if (!fragment.getActivity().isFinishing())
            dialog.d(R.string.resetallmsg)
                    .a(R.string.reset_settings)
                    .f(R.string.no)
                    .j(R.string.yes)
                    .a(new SettingsFragment$24$1(this)).f();

        return false;

    }

    final SettingsFragment fragment;
}
