/*
 * Reads and writes Float preferences through the holder's SharedPreferences and shared editor,
 * applying each put at once.
 */
package storage.prefs;

final class FloatAccessor implements PrefValueAccessor<Float> {
   final PrefsHolder store;

   FloatAccessor(PrefsHolder store) {
      this.store = store;
   }

   @Override
   public final void put(Float value, String key) {
      this.store.editor.putFloat(key, value).apply();
   }

   @Override
   public final Float get(Float defaultValue, String key) {
      return this.store.prefs.getFloat(key, defaultValue);
   }
}
