/*
 * Runs as a notification listener so it can pass its own component name when querying and watching
 * active media sessions. onCreate builds the shared forwarder and sessions listener.
 * registerListeners attaches the forwarder to the first active controller and subscribes to
 * session changes, and unregisterListeners undoes both. In-process clients get the instance
 * through LocalBinder, install their callback with setCallback and receive events relayed by
 * MediaCallbackForwarder.
 */
package com.solleria.headphonetools.utils.autogenre;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class RemoteControlService extends NotificationListenerService
{
    private Context context;
    private ComponentName componentName;

    /**
     * These are stored as Object and cast at each use; they hold the MediaCallbackForwarder and
     * ActiveSessionsListener built in onCreate.
     */
    Object sessionCallback;
    Object sessionsListener;
    /**
     * ActiveSessionsListener also replaces this when sessions change; it is null until a session
     * is found.
     */
    MediaController controller;
    MediaController.Callback callback;

    public final void unregisterListeners()
    {
        // The callback is cleared first so the forwarder stops relaying before the controller is
        // detached; if no session was ever found, the null controller is ignored through the
        // caught exception.
        callback = null;
        try {
            controller.unregisterCallback((MediaController.Callback)sessionCallback);
        }catch (NullPointerException ex){
        }

        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        manager.removeOnActiveSessionsChangedListener((MediaSessionManager.OnActiveSessionsChangedListener)sessionsListener);
    }

    public final void registerListeners()
    {
        MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // The session manager accepts this component name only while the service is an enabled
        // notification listener; otherwise these calls throw SecurityException, which is not
        // caught here.
        manager.addOnActiveSessionsChangedListener((MediaSessionManager.OnActiveSessionsChangedListener)sessionsListener,componentName);
        try{
            // This takes index 0 of the active list; an empty list leaves controller unchanged.
            controller = manager.getActiveSessions(componentName).get(0);
            controller.registerCallback((MediaController.Callback)sessionCallback);
        }
        catch (NullPointerException | IndexOutOfBoundsException ex){
            // no active media session yet
        }
    }

    public final void setCallback(Object cb)
    {
        callback = (MediaController.Callback) cb;
    }

    private LocalBinder binder = new LocalBinder();
    @Override
    public final IBinder onBind(Intent mIntent) {
        // Only this action gets the local binder; any other intent falls back to the base binding
        // the system uses for the listener.
        if ("com.solleria.headphonetools.BIND_RC_CONTROL_SERVICE".equals(mIntent.getAction())) {
            return binder;
        }

        return super.onBind(mIntent);
    }

    public final class LocalBinder extends Binder
    {
        public final RemoteControlService getService() {
            return RemoteControlService.this;
        }
    }

    @Override
    public final void onCreate() {
        // registerListeners and unregisterListeners depend on the context and listener objects set
        // here, so they must not run before onCreate.
        context = this.getApplicationContext();
        componentName = new ComponentName(context, RemoteControlService.class);
        sessionCallback = new MediaCallbackForwarder(this);
        sessionsListener = new ActiveSessionsListener(this);
    }

    @Override
    public final void onDestroy() {
        try
        {
            // Any exception during teardown is swallowed so that destruction continues.
            unregisterListeners();
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification notification) {
        super.onNotificationPosted(notification);
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification notification, RankingMap rankingMap) {
        super.onNotificationPosted(notification, rankingMap);
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification notification) {
        super.onNotificationRemoved(notification);
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification notification, RankingMap rankingMap) {
        super.onNotificationRemoved(notification, rankingMap);
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification notification, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(notification, rankingMap, reason);
    }
}
