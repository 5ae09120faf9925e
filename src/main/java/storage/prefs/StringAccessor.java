/*
 * Reads and writes String preferences through the holder's SharedPreferences and shared editor,
 * applying each put at once.
 */
package storage.prefs;

final class StringAccessor implements PrefValueAccessor<String> {
   final PrefsHolder store;

   StringAccessor(PrefsHolder store) {
      this.store = store;
   }

   @Override
   public final void put(String value, String key) {
      this.store.editor.putString(key, String.valueOf(value)).apply();
   }

   @Override
   public final String get(String defaultValue, String key) {
      // A null default becomes the text "null" through String.valueOf, so a missing key then
      // returns that text rather than null.
      return this.store.prefs.getString(key, String.valueOf(defaultValue));
   }
}
