/*
 * Lazily creates one Handler bound to the main looper and shares it; synchronized creation means
 * concurrent first calls get the same instance.
 */
package com.solleria.sharedlib.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread.
 */
public final class UiHandler {
    private static Handler handler;

    private UiHandler() {
    }

    public static synchronized Handler get() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getHandler() {
        return get();
    }
}
