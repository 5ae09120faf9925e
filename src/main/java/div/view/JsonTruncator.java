/*
 * Renders JSON objects and arrays as text, with nesting cut off below a fixed depth. Each public
 * format method copies its input through the two mutually recursive private helpers. The helpers
 * swap any container past the depth limit for the string "...". The copy is then printed either
 * compactly or indented. Only the copy is built and printed, and the source is left as it was.
 */
package div.view;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import runtime.Preconditions;

public final class JsonTruncator {
   /**
    * Spaces per indentation level; zero selects single-line output.
    */
   private final int indentSpaces;

   public JsonTruncator(int indentSpaces) {
      this.indentSpaces = indentSpaces;
   }

   // Copies the array, replacing nested containers below the given depth with "...".
   private static JSONArray truncateArray(JSONArray source, int depth) throws JSONException {
      JSONArray copy = new JSONArray();
      int length = source.length();

      for(int index = 0; index < length; ++index) {
         Object item = source.opt(index);
         if(item instanceof JSONObject) {
            // Depth counts the container levels still allowed. At 0 a nested container becomes
            // "..."; otherwise it is copied with one level less. Other values, including
            // JSONObject.NULL, are copied as they are.
            if(depth != 0) {
               item = truncateObject((JSONObject)item, depth - 1);
            } else {
               item = "...";
            }
         } else if(item instanceof JSONArray) {
            if(depth != 0) {
               item = truncateArray((JSONArray)item, depth - 1);
            } else {
               item = "...";
            }
         }

         copy.put(item);
      }

      return copy;
   }

   // Copies the object, replacing nested containers below the given depth with "...".
   private static JSONObject truncateObject(JSONObject source, int depth) throws JSONException {
      JSONObject copy = new JSONObject();
      Iterator<String> keys = source.keys();
      Preconditions.checkValueNotNull(keys, "keys");

      while(keys.hasNext()) {
         String key = keys.next();
         Object item = source.opt(key);
         Preconditions.checkValueNotNull(key, "key");
         if(item instanceof JSONObject) {
            if(depth != 0) {
               item = truncateObject((JSONObject)item, depth - 1);
            } else {
               item = "...";
            }
         } else {
            if(item instanceof JSONArray) {
               if(depth != 0) {
                  item = truncateArray((JSONArray)item, depth - 1);
               } else {
                  item = "...";
               }
            }
         }

         copy.put(key, item);
      }

      return copy;
   }

   public final String formatArray(JSONArray json) throws JSONException {
      // Depth 1 keeps the top level and one nested level, so [1,[2,[3]]] becomes [1,[2,"..."]].
      JSONArray copy = truncateArray(json, 1);
      int indent = this.indentSpaces;
      String text;
      // Zero takes the compact toString; any other value goes to toString(indent) for indented
      // output.
      if(indent == 0) {
         text = copy.toString();
         Preconditions.checkValueNotNull(text, "copy.toString()");
      } else {
         text = copy.toString(indent);
         Preconditions.checkValueNotNull(text, "copy.toString(indentSpaces)");
      }

      return text;
   }

   public final String formatObject(JSONObject json) throws JSONException {
      Preconditions.checkParameterNotNull(json, "json");
      // Same depth rule as for arrays: {"a":{"b":{"c":1}}} prints as {"a":{"b":"..."}}.
      JSONObject copy = truncateObject(json, 1);
      int indent = this.indentSpaces;
      String text;
      if(indent == 0) {
         text = copy.toString();
         Preconditions.checkValueNotNull(text, "copy.toString()");
      } else {
         text = copy.toString(indent);
         Preconditions.checkValueNotNull(text, "copy.toString(indentSpaces)");
      }

      return text;
   }
}
