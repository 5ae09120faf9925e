/*
 * A ClassKey for the class requested in PrefsStore.get, passed on to readTyped.
 */
package storage.prefs;

final class RawClassKey extends ClassKey<Object> {
   RawClassKey(Class type) {
      super(type);
   }
}
