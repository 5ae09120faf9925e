package com.solleria.headphonetools.activities.firstscreenactivity.fragments;

import android.content.Context;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.r;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.activities.firstscreenactivity.fragments.helpers.BoundPlayerHelper;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

/**
 * Confirm action of the link-to-system dialog. It binds player 0, stores "system", refreshes a
 * running equalizer, updates the summary and reloads the bound player view. This mirrors the
 * unchecked branch of AutoBoundClickListener; keep the two in step.
 */
final class LinkToSystemConfirmCallback implements r {

    @Override
    public final void a(h dialog, d which) {
        dialog.dismiss();
        Context appContext = owner.fragment.getActivity().getApplicationContext();
        // Returns before any state changes when there is no application context.
        if (appContext == null)
            return;
        HeadphonesEqualizer.setBoundPlayer(0, appContext);
        ((HeadphonesEqualizer) owner.fragment.getActivity().getApplicationContext()).getProvider().put("bounded music player", "system");
        if (EqualizationService.running)
            EqualizerController.getInstance(appContext).refresh();
        owner.fragment.findPreference("pref_boundplayer").setSummary(owner.fragment.getString(R.string.system_audio));
        BoundPlayerHelper.reload((FirstScreenActivity) owner.fragment.getActivity());
    }

    LinkToSystemConfirmCallback(BoundPlayerClickListener owner) {
        this.owner = owner;
    }

    final BoundPlayerClickListener owner;
}
