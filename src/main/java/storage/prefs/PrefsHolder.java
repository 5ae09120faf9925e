/*
 * Pairs a SharedPreferences with its editor and builds one accessor per supported type, each
 * holding this object so that all of them share the same prefs and editor. The map's keys are the
 * boxed classes Boolean, Float, Integer, Long, Double and String; PrefsStore matches a class
 * against them to choose an accessor.
 */
package storage.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;

final class PrefsHolder {
   final SharedPreferences prefs;
   final SharedPreferences.Editor editor;
   private final HashMap accessors = new HashMap();

   PrefsHolder(SharedPreferences prefs, SharedPreferences.Editor editor) {
      // Only the editor is checked here; every accessor's put goes through it.
      if (editor == null) {
         throw new NullPointerException("editor == null");
      }

      this.prefs = prefs;
      this.editor = editor;
      this.accessors.put(Boolean.class, new BooleanAccessor(this));
      this.accessors.put(Float.class, new FloatAccessor(this));
      this.accessors.put(Integer.class, new IntAccessor(this));
      this.accessors.put(Long.class, new LongAccessor(this));
      this.accessors.put(Double.class, new DoubleAccessor(this));
      this.accessors.put(String.class, new StringAccessor(this));
   }

   public final HashMap getAccessors() {
      return this.accessors;
   }
}
