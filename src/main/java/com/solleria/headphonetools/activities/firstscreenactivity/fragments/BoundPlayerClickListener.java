/*
 * Decides what a click on the bound-player preference does. When the bound-player mode is 0 and
 * the summary already starts with the system_audio text, it starts a ResetEqualizerTask. Otherwise
 * it builds a styled yes/no dialog about linking to system audio, wired to
 * LinkToSystemConfirmCallback and LinkToSystemCancelCallback.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.support.v7.preference.Preference;

import com.afollestad.materialdialogs.i;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.DialogStyler;

final class BoundPlayerClickListener implements Preference.OnPreferenceClickListener {

    BoundPlayerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Both tests must pass: mode 0 with any other summary still leads to the dialog. The
        // summary must be non-null for this check.
        if (HeadphonesEqualizer.getBoundPlayerMode() == 0 && preference.getSummary().toString().startsWith(fragment.getString(R.string.system_audio))) {
            new ResetEqualizerTask(this).start();

        } else {
            i dialog = new i(fragment.getActivity());
            DialogStyler.style(dialog, fragment.getActivity());
            dialog.d(R.string.link_tosystemaudio).a(R.string.link_tosystemaudio_tit).j(R.string.yes).f(R.string.no)
                    .b(new LinkToSystemConfirmCallback(this))
                    .a(new LinkToSystemCancelCallback(this));
            // The dialog is shown only while the activity is not finishing.
            if (!fragment.getActivity().isFinishing())
                dialog.e().show();
        }
        // Returns true on both paths, so the click is reported as handled.
        return true;
    }

    final SettingsFragment fragment;
}
