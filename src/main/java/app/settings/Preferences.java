/*
 * Declares a read-only key-value settings source, plus static helpers that check their arguments
 * and then route typed reads through its generic get, passing the receiver both as the call target
 * and as get's first argument; the boolean helper boxes its default and unboxes the result.
 */
package app.settings;

import runtime.Preconditions;

import java.util.Map;

public interface Preferences {
    <T> T get(Preferences receiver, String key, T defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    Map<String, String> getAll();

    boolean contains(String key);

    String name();

    public final static class PreferencesDefaults {
        public static String getString(Preferences receiver, String key, String defaultValue) {
            Preconditions.checkParameterNotNull(key, "key");
            Preconditions.checkParameterNotNull(defaultValue, "default");
            return receiver.get(receiver, key, defaultValue);
        }

        public static boolean getBoolean(Preferences receiver, String key, boolean defaultValue) {
            Preconditions.checkParameterNotNull(key, "key");
            return receiver.get(receiver, key, Boolean.valueOf(defaultValue)).booleanValue();
        }
    }
}
