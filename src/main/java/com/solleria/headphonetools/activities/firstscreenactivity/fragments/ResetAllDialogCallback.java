/*
 * Dialog callback made with a ResetAllClickListener. Its b clears every value in the application's
 * provider, rebuilds the settings screen from R.xml.preferences, turns
 * EqualizerSettings.legacyMode off and relaunches the first screen. Its a only dismisses the
 * dialog.
 */
package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.j;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenLauncher;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerSettings;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

final class ResetAllDialogCallback extends j {
    /**
     * Guards b so the reset runs at most once per callback instance, even if b is called again.
     */
    boolean handled = false;

    @Override
    public final void b(h dialog) {
        if (handled) return;
        handled = true;

        ((HeadphonesEqualizer) owner.fragment.getActivity().getApplicationContext()).getProvider().clear();
        // addPreferencesFromResource inflates into the current screen, so clearing it first keeps
        // the rebuilt items from being added a second time.
        owner.fragment.setPreferenceScreen(null);
        owner.fragment.addPreferencesFromResource(R.xml.preferences);
        EqualizerSettings.legacyMode = false;
        // A failed relaunch is ignored, because the data is already cleared by then.
        try {
            FirstScreenLauncher.launch((FirstScreenActivity) owner.fragment.getActivity());
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void a(h dialog) {
        dialog.dismiss();
    }

    ResetAllDialogCallback(ResetAllClickListener owner) {
        this.owner = owner;
    }

    final ResetAllClickListener owner;
}
