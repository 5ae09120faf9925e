/*
 * Reads and writes Integer preferences through the holder's SharedPreferences and shared editor,
 * applying each put at once.
 */
package storage.prefs;

final class IntAccessor implements PrefValueAccessor<Integer> {
   final PrefsHolder store;

   IntAccessor(PrefsHolder store) {
      this.store = store;
   }

   @Override
   public final void put(Integer value, String key) {
      this.store.editor.putInt(key, value).apply();
   }

   @Override
   public final Integer get(Integer defaultValue, String key) {
      return this.store.prefs.getInt(key, defaultValue);
   }
}
