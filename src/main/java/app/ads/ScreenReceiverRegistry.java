package app.ads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import adsclient.AdsFlags;

import com.google.android.gms.internal.ads.zk;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A registry for screen state broadcasts. When the shared-receiver flag is on, registered receivers
 * are served from a single system receiver instead of registering each one.
 */
public final class ScreenReceiverRegistry {
    /**
     * Keys are weak, so a receiver that nothing else references drops out of the registry without
     * being unregistered.
     */
    private final WeakHashMap<BroadcastReceiver, IntentFilter> receiverFilters = new WeakHashMap<>();
    private final BroadcastReceiver screenReceiver = new ScreenEventReceiver(this);
    private Context appContext;
    private boolean initialized = false;
    private boolean useSharedReceiver;

    /**
     * Forwards a broadcast to every registered receiver whose filter has the intent's action.
     */
    static void dispatchToReceivers(ScreenReceiverRegistry receiverRegistry, Context context, Intent intent) {
        // This is the same monitor the synchronized methods hold, so the map cannot change while
        // it is being walked.
        synchronized (receiverRegistry) {
            // Matches are collected before any onReceive runs. A receiver that registers or
            // unregisters from its callback then changes the map after iteration, not during it.
            ArrayList<BroadcastReceiver> dispatch = new ArrayList<>();
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receiverRegistry.receiverFilters.entrySet()) {
                if (entry.getValue().hasAction(intent.getAction())) {
                    dispatch.add(entry.getKey());
                }
            }
            for (int i = 0, c = dispatch.size(); i < c; i++) {
                dispatch.get(i).onReceive(context, intent);
            }
        }
    }

    /**
     * Enable this registry, needs to be called before other methods
     *
     * @param context any context, its application context is used when there is one
     */
    @SuppressLint("UnprotectedReceiver")
    public final synchronized void initialize(Context context) {
        // Only the first call takes effect, and later calls ignore their context.
        if (initialized) {
            return;
        }
        appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        zk.a(appContext);
        // The flag is read once here. Until initialize runs it stays false, so earlier
        // registrations go directly to their context.
        useSharedReceiver = (Boolean) AdsFlags.getInstance().get(zk.g3);

        IntentFilter cinemaFilter = new IntentFilter();
        cinemaFilter.addAction(Intent.ACTION_SCREEN_ON);
        cinemaFilter.addAction(Intent.ACTION_SCREEN_OFF);
        cinemaFilter.addAction(Intent.ACTION_USER_PRESENT);
        if ((Boolean) AdsFlags.getInstance().get(zk.I8) && Build.VERSION.SDK_INT >= 33) {
            androidx.core.view.q0_2.b(appContext, screenReceiver, cinemaFilter);
        } else {
            appContext.registerReceiver(screenReceiver, cinemaFilter);
        }
        // This is set only after the system receiver is registered, so if registration throws, a
        // later call can retry.
        initialized = true;
    }

    /**
     * Registers receiver to receive screen-state-changed events.
     *
     * @param context        context to register on when the shared receiver is not used
     * @param receiver       the actual receiver
     * @param intentForParam filter whose actions select the broadcasts passed to the receiver
     */
    @SuppressLint("UnprotectedReceiver")
    public final synchronized void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentForParam) {
        if (useSharedReceiver) {
            // The context is not used here. Registering the same receiver again replaces its
            // filter.
            receiverFilters.put(receiver, intentForParam);
            return;
        }
        zk.a(context);
        if ((Boolean) AdsFlags.getInstance().get(zk.I8) && Build.VERSION.SDK_INT >= 33) {
            androidx.core.view.q0_2.b(context, receiver, intentForParam);
        } else {
            context.registerReceiver(receiver, intentForParam);
        }
    }

    /**
     * Removes previously registered receiver from the registry
     *
     * @param context  context
     * @param receiver receiver to remove
     */
    public final synchronized void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (useSharedReceiver) {
            // Removing a receiver that was never added is a no-op in this mode.
            receiverFilters.remove(receiver);
            return;
        }
        // In this mode the platform throws IllegalArgumentException for a receiver not registered
        // on this context.
        context.unregisterReceiver(receiver);
    }
}
