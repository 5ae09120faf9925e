/*
 * Reads and writes Boolean preferences through the SharedPreferences and the shared editor held by
 * a PrefsHolder, applying each put at once.
 */
package storage.prefs;

final class BooleanAccessor implements PrefValueAccessor<Boolean> {
   final PrefsHolder store;

   BooleanAccessor(PrefsHolder store) {
      this.store = store;
   }

   @Override
   public final void put(Boolean value, String key) {
      this.store.editor.putBoolean(key, value).apply();
   }

   @Override
   public final Boolean get(Boolean defaultValue, String key) {
      return this.store.prefs.getBoolean(key, defaultValue);
   }
}
