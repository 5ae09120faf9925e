package config.fetch;

import com.google.firebase.remoteconfig.c_2;
import providers.ValueProvider;

public final class DefaultConfigProvider implements ValueProvider {
    @Override
    public final Object get() {
        // Only reads the static field; this provider supplies no value
        int value = c_2.l;
        return null;
    }
}
