/*
 * Provider that always returns the single non-null instance passed to of. It is also a
 * LazyInstance, so DoubleCheck.lazy returns it without wrapping.
 */
package app.inject;

import deferred.LazyInstance;

import providers.InstanceProvider;

public final class InstanceFactory<T> implements InstanceProvider, LazyInstance<T> {
    private final T instance;

    private InstanceFactory(T t) {
        instance = t;
    }

    public static InstanceFactory of(Object obj) {
        if (obj != null) {
            return new InstanceFactory(obj);
        }
        throw new NullPointerException("instance cannot be null");
    }

    @Override
    public T get() {
        return instance;
    }
}
