package com.solleria.headphonetools.utils.audio.equalizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.settings2.SettingsFragment;

/**
 * Registered by the application: binds the effects to the audio session a player opens (with
 * pref_autobound) and back to the global mix (session 0, "system") when it closes it; the app's
 * own START_EQUALIZER / STOP_EQUALIZER actions switch the equalizer on and off.
 */
public class EqualizerIntentReceiver extends BroadcastReceiver {

    /**
     * The open settings screen, whose bound-player summary follows the session changes.
     */
    public static SettingsFragment settingsFragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        HeadphonesEqualizer app = (HeadphonesEqualizer) context.getApplicationContext();
        if (action.equals("com.solleria.headphonetools.START_EQUALIZER")) {
            EqualizerController.getInstance(context).start();
            return;
        }
        if (action.equals("com.solleria.headphonetools.STOP_EQUALIZER")) {
            EqualizerController.getInstance(context).stop();
            return;
        }
        boolean autoBound = app.getProvider().get("pref_autobound", true, Boolean.class);
        int session = HeadphonesEqualizer.getAudioSession();
        if (action.equals(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION) && autoBound) {
            try {
                HeadphonesEqualizer.setAudioSession(intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                app.getProvider().put(intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME), "bounded music player");
            } catch (Exception ignored) {
            }
        } else if (action.equals(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION) || !autoBound) {
            app.getProvider().put("system", "bounded music player");
            HeadphonesEqualizer.setAudioSession(0, context);
        }
        // New effects were built for the new session, without the levels written to the old ones:
        // the stored strengths are cleared so that the next start writes them, and a running
        // equalizer starts its effects again on the new session, bands and each effect that is on.
        if (session != HeadphonesEqualizer.getAudioSession()) {
            AudioEffectsController.bassStrength = 0;
            AudioEffectsController.virtualizerStrength = 0;
            AudioEffectsController.loudnessGain = 0;
            if (EqualizationService.active && !EqualizationService.paused) {
                EqualizerController.getInstance(context).play();
            }
        }
        try {
            if (settingsFragment != null) {
                settingsFragment.updateBoundPlayerSummary();
            }
        } catch (Exception ignored) {
        }
    }
}
