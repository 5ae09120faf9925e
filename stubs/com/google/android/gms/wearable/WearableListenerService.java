// Stand-in for Play services' WearableListenerService, not available. Play services would bind to it
// and hand it the watch's messages; here a message is handed over by calling onMessageReceived
// (a test does that, as the paired watch would).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
