/*
 * Wraps a provider so that its value is computed on the first get and cached for all later calls,
 * including calls from concurrent threads. lazy and provider both return their argument unchanged
 * when it is already of a suitable type, so a provider is never wrapped twice.
 */
package app.inject;

import deferred.LazyInstance;

import java.util.Objects;

import providers.InstanceProvider;

public final class DoubleCheck<T> implements InstanceProvider<T>, LazyInstance<T> {
    /**
     * A private sentinel that no provider can return, which marks the not-yet-computed state even
     * when the provided value is null.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile InstanceProvider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(InstanceProvider<T> provider) {
        delegate = provider;
    }

    public static <P extends InstanceProvider<T>, T> LazyInstance<T> lazy(P p) {
        // An argument that is already a LazyInstance, such as InstanceFactory or DoubleCheck, is
        // returned as is.
        if (p instanceof LazyInstance) {
            return (LazyInstance<T>) p;
        }
        Objects.requireNonNull(p);
        return new DoubleCheck<>(p);
    }

    public static <P extends InstanceProvider<T>, T> InstanceProvider<T> provider(P p) {
        // Providers that already cache are not wrapped again. Unlike lazy, this method makes no
        // null check.
        if (p instanceof DoubleCheck) {
            return p;
        }
        return new DoubleCheck<>(p);
    }

    public static void checkRecursiveResult(Object obj, Object obj2) {
        // If the delegate's get re-entered this provider and stored a value, a second, different
        // result is rejected. Returning the same instance is accepted.
        if (obj != UNINITIALIZED && obj != obj2) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
        }
    }

    // Double-checked locking: the delegate is called at most once and then released.
    @Override
    public T get() {
        // The unlocked first read skips the lock once a value is cached. The volatile field makes
        // the cached value visible to every thread.
        T t = (T) this.instance;
        Object obj = UNINITIALIZED;
        if (t == obj) {
            synchronized (this) {
                t = (T) this.instance;
                if (t == obj) {
                    t = this.delegate.get();
                    checkRecursiveResult(this.instance, t);
                    this.instance = t;
                    // Clearing the delegate lets it be garbage-collected. Later calls never reach
                    // it, because instance no longer holds the sentinel.
                    this.delegate = null;
                }
            }
        }
        return t;
    }
}
