/*
 * Adapts a p_2 instance to KeyValueConsumer: each accept call forwards its f_2 value and key to
 * storage.a, in swapped order with the value first and the key second.
 */
package config.fetch;

import callbacks.KeyValueConsumer;
import com.google.firebase.remoteconfig.internal.f_2;
import com.google.firebase.remoteconfig.internal.p_2;

public final class ConfigStorageListener implements KeyValueConsumer {
    public final p_2 storage;

    public ConfigStorageListener(p_2 storage) {
        this.storage = storage;
    }

    @Override
    public final void accept(String key, f_2 config) {
        this.storage.a(config, key);
    }
}
