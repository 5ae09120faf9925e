/*
 * Binds one a_2 instance and one FetchSettings so that call() passes both to the static a_2.a;
 * that call's outcome is discarded, and call always returns null.
 */
package config.fetch;

import com.google.firebase.remoteconfig.a_2;

import java.util.concurrent.Callable;

public final class ConfigFetchCallable implements Callable {
    public final a_2 config;
    public final FetchSettings settings;

    public ConfigFetchCallable(a_2 config, FetchSettings fetchSettings) {
        this.config = config;
        this.settings = fetchSettings;
    }

    @Override
    public final Object call() {
        a_2.a(this.config, this.settings);
        return null;
    }
}
