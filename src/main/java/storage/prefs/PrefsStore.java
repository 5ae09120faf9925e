/*
 * Stores arbitrary values in a context's default SharedPreferences, using a type-specific accessor
 * for boxed primitives and strings and Gson JSON text for every other class. One editor is created
 * at construction and shared with the accessors, and each write is applied as soon as it is made.
 * Reads go from get to readTyped, which picks the accessor whose key equals the requested class,
 * or else parses the stored string as JSON.
 */
package storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class PrefsStore {
   private final SharedPreferences prefs;
   private final SharedPreferences.Editor editor;
   private final JsonHolder jsonHolder;
   private final PrefsHolder accessors;

   public PrefsStore(Context context) {
      // Mode 0 makes the holder wrap Gson, which toJson and fromJson require.
      JsonHolder json = new JsonHolder(0);
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (sharedPreferences == null) {
         throw new NullPointerException("sharedPreferences == null");
      }

      this.prefs = sharedPreferences;
      this.editor = this.prefs.edit();
      this.jsonHolder = json;
      this.accessors = new PrefsHolder(this.prefs, this.editor);
   }

   public final void clearAll() {
      // Skips the clear and apply when nothing is stored.
      if (this.prefs.getAll().size() == 0) {
         return;
      }

      this.editor.clear().apply();
   }

   // Primitive and string types use their own accessor; anything else is stored as JSON.
   public Object readTyped(ClassKey classKey, Object defaultValue, String key) {
      Class type = classKey.getRawType();

      // Matching uses exact class equality, so a subclass or a primitive class such as
      // boolean.class never matches and goes to the JSON path.
      for (Map.Entry entry : (Set<Map.Entry>) this.accessors.getAccessors().entrySet()) {
         if (type.equals(entry.getKey())) {
            return ((PrefValueAccessor) entry.getValue()).get(defaultValue, key);
         }
      }

      // For a JSON type a missing key yields the default unchanged, while a present key's string
      // is parsed as the requested class.
      return this.prefs.contains(key) ? this.jsonHolder.fromJson(this.prefs.getString(key, null), type) : defaultValue;
   }

   public <T> T get(String key, T defaultValue, Class<T> type) {
      // With no default and no stored value there is nothing to return.
      if (!this.prefs.contains(key) && defaultValue == null) {
         return null;
      }

      // A stored accessor-type value is read directly when no default is given. Doubles are
      // stored as text, so their accessor parses them.
      if (defaultValue == null && type != Double.class && this.accessors.getAccessors().containsKey(type)) {
         // The raw stored object is cast: a key holding Integer 3, read as Integer.class, gives 3,
         // while a stored value of another class makes cast throw ClassCastException.
         return type.cast(this.prefs.getAll().get(key));
      }

      return (T) this.readTyped(new RawClassKey(type), defaultValue, key);
   }

   public final void put(Object value, String key) {
      if (value == null) {
         throw new NullPointerException("value == null");
      }

      ClassKey<Object> classKey = new ObjectClassKey(value.getClass());
      if (key == null) {
         throw new NullPointerException("key == null");
      }

      // Values whose exact class is an accessor key use that accessor; anything else, for example
      // an ArrayList, is serialized by Gson using its runtime class and stored as a string.
      if (!this.accessors.getAccessors().containsKey(value.getClass())) {
         String json = this.jsonHolder.toJson(value, classKey.getRawType());
         this.editor.putString(key, String.valueOf(json)).apply();
      } else {
         Class type = value.getClass();

         // Map keys are distinct, so at most one accessor's put runs for this class.
         for (Map.Entry entry : (Set<Map.Entry>) this.accessors.getAccessors().entrySet()) {
            if (type.equals(entry.getKey())) {
               ((PrefValueAccessor) entry.getValue()).put(value, key);
            }
         }
      }
   }
}
