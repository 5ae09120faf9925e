/*
 * Keeps Double preferences as their String.valueOf text and parses them back with Double.valueOf;
 * for example, 2.5 is stored as "2.5".
 */
package storage.prefs;

final class DoubleAccessor implements PrefValueAccessor<Double> {
   final PrefsHolder store;

   DoubleAccessor(PrefsHolder store) {
      this.store = store;
   }

   // Doubles are stored as strings.
   @Override
   public final void put(Double value, String key) {
      this.store.editor.putString(key, String.valueOf(value)).apply();
   }

   @Override
   public final Double get(Double defaultValue, String key) {
      // The default is turned into text as well, so a missing key parses back to the default
      // value.
      return Double.valueOf(this.store.prefs.getString(key, String.valueOf(defaultValue)));
   }
}
