/*
 * Typed get and put for a single preference key, where get receives the default to fall back on.
 */
package storage.prefs;

interface PrefValueAccessor<T> {
   void put(T value, String key);

   T get(T defaultValue, String key);
}
