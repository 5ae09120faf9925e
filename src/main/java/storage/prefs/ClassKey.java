/*
 * Wraps a raw Class so PrefsStore can choose an accessor or a JSON type from it.
 */
package storage.prefs;

public abstract class ClassKey<T> {
   private final Class rawType;

   ClassKey(Class rawType) {
      this.rawType = rawType;
   }

   public final Class getRawType() {
      return this.rawType;
   }
}
