/*
 * When the boot preference is set, starts the equalizer and then stops itself, but only if
 * ActivityRestarter.isUnlocked() is true; otherwise it neither starts the equalizer nor stops.
 */
package com.solleria.headphonetools.utils.processes.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.lifecycle.ActivityRestarter;

public class OnBootService extends Service {

    @Override
    public final IBinder onBind(final Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /*
     * On service created, attempt to start the equalizer and stop the service.
     */
    @Override
    public final void onCreate() {
        super.onCreate();

        if (ActivityRestarter.isUnlocked()) {
            if (((HeadphonesEqualizer) this.getApplicationContext()).getProvider().get("pref_onboot", false, Boolean.class))
                EqualizerController.getInstance(this).start();

            this.stopSelf();
        }
    }
}
