/*
 * Keeps RemoteControlService's shared controller field pointed at the first controller in each
 * active-session list the system reports, and moves the forwarding callback along with it.
 */
package com.solleria.headphonetools.utils.autogenre;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

final class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    final RemoteControlService service;

    ActiveSessionsListener(RemoteControlService remoteControlService) {
        super();
        this.service = remoteControlService;
    }

    public final void onActiveSessionsChanged(List<MediaController> list) {
        // move the callback from the old controller to the newest active session
        if (service.controller != null) {
            service.controller.unregisterCallback((MediaController.Callback) service.sessionCallback);
        }
        try
        {
            // An empty list throws here and the exception is swallowed, so controller stays the
            // old, already unregistered controller until the next change.
            service.controller = list.get(0);
            service.controller.registerCallback((MediaController.Callback) service.sessionCallback);
        }
        catch (IndexOutOfBoundsException ex) {}
    }
}
