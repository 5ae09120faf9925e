/*
 * A ClassKey built from a runtime class; PrefsStore.put makes one from a value's class to name the
 * type for JSON.
 */
package storage.prefs;

final class ObjectClassKey extends ClassKey<Object> {
   ObjectClassKey(Class type) {
      super(type);
   }
}
