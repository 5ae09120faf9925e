/*
 * Keeps one receiver for wired headset plug broadcasts. Depending on user preferences read from
 * the application's provider, it pauses the equalizer on unplug and, on plug, resumes it and can
 * open the first screen. register and unregister bind it to the application context and track this
 * with a flag, so repeated calls do nothing. The headsetConnected flag filters out repeated
 * broadcasts of the same state. The plug broadcast is sticky, so registering delivers the current
 * state at once.
 */
package com.solleria.headphonetools.utils.processes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.media.CachingObjectProvider;
import app.lifecycle.ActivityRestarter;

public class HeadsetplugReceiver extends BroadcastReceiver {

    private static HeadsetplugReceiver instance;
    private boolean headsetConnected = false;
    private boolean registered = false;

    private HeadsetplugReceiver() {
        //private constructor to enforce singleton
    }

    public static HeadsetplugReceiver getInstance() {
        if (instance == null)
            instance = new HeadsetplugReceiver();

        return instance;
    }

    public final void register(final Context context) {
        if (!registered) {
            context.getApplicationContext().registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            registered = true;
        }
    }

    public final void unregister(final Context context) {
        if (registered) {
            try {
                // Unregistering a receiver that the system no longer holds throws
                // IllegalArgumentException; the exception is ignored and the flag is still
                // cleared.
                context.getApplicationContext().unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {

            }

            registered = false;
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The application object must be a HeadphonesEqualizer, otherwise this cast throws.
        CachingObjectProvider provider = ((HeadphonesEqualizer) context.getApplicationContext()).getProvider();

        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra yields -1, which matches neither case and is ignored; 0 means
            // unplugged and 1 means plugged.
            switch (intent.getIntExtra("state", -1)) {
                case 0: //if unplugged
                    if (headsetConnected) {
                        if (provider.get("pref_onhpplug_auto_enab_disab", false, Boolean.class) && EqualizationService.active && !EqualizationService.paused)
                            EqualizerController.getInstance(context).pause();

                        headsetConnected = false;
                    }

                    break;

                case 1: //if plugged
                    if (!headsetConnected) {
                        String headsetName = intent.getStringExtra("name");

                        // The autostart preference is nested here, so it has an effect only when
                        // the auto enable/disable preference is also on. The equalizer is resumed
                        // only if the service is active but paused.
                        if (provider.get("pref_onhpplug_auto_enab_disab", false, Boolean.class)) {
                            if (EqualizationService.active && EqualizationService.paused)
                                EqualizerController.getInstance(context).resume();

                            if (provider.get("pref_onhpplug_autostart", false, Boolean.class)) {
                                //Start the first screen in a new task
                                Intent mainActivityIntent = new Intent(new Intent(context, FirstScreenActivity.class));
                                // Starting an activity from a receiver's context needs
                                // FLAG_ACTIVITY_NEW_TASK.
                                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ActivityRestarter.prepareLaunch();
                                context.startActivity(mainActivityIntent);
                            }
                        }

                        headsetConnected = true;
                    }
            }
        }
    }
}
