/*
 * Placeholder provider that can be created first and given its real provider later. This allows
 * providers that depend on one another to be wired up. get throws IllegalStateException until
 * setDelegate has run.
 */
package app.inject;

import providers.InstanceProvider;

public final class DelegateFactory<T> implements InstanceProvider {
    private InstanceProvider<T> delegate;

    // The delegate may be set only once.
    public static <T> void setDelegate(InstanceProvider<T> provider, InstanceProvider<T> delegate) {
        // The cast throws if the given provider is not a DelegateFactory.
        DelegateFactory<T> delegateFactory = (DelegateFactory) provider;
        if (delegateFactory.delegate == null) {
            delegateFactory.delegate = delegate;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public T get() {
        InstanceProvider<T> provider = delegate;
        if (provider != null) {
            return provider.get();
        }
        throw new IllegalStateException();
    }
}
