package com.solleria.headphonetools.utils.processes.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class OnBootReceiver extends BroadcastReceiver {

    /*
     * Starts the service to check if "start on boot" is enabled
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // OnBootService is started here only below Android O; on newer versions the receiver just
        // unregisters itself.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            //Start service and unregister
            context.startService(new Intent(context, OnBootService.class));

        try {
            // If this receiver was not registered through registerReceiver, this throws
            // IllegalArgumentException, which is ignored.
            context.unregisterReceiver(this); //Unregister self
        } catch (IllegalArgumentException ignored) {

        }
    }
}
