/*
 * Adapts one call on the owner's field into a Callable that returns whatever that call yields.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;

final class z_2 implements Callable {
    final y_2 a;

    z_2(y_2 owner) {
        a = owner;
    }

    @Override
    public final Object call() throws Exception {
        return a.g.l();
    }
}
