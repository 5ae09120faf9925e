/*
 * Reads and writes Long preferences through the holder's SharedPreferences and shared editor,
 * applying each put at once.
 */
package storage.prefs;

final class LongAccessor implements PrefValueAccessor<Long> {
   final PrefsHolder store;

   LongAccessor(PrefsHolder store) {
      this.store = store;
   }

   @Override
   public final void put(Long value, String key) {
      this.store.editor.putLong(key, value).apply();
   }

   @Override
   public final Long get(Long defaultValue, String key) {
      return this.store.prefs.getLong(key, defaultValue);
   }
}
