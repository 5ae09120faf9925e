/*
 * Wraps a JSON array, and h() returns its compact JSON text; the null check turns a null result
 * from toString into a failure.
 */
package div.view;

import androidx.fragment.app.s_2;

import org.json.JSONArray;

import runtime.Preconditions;

public final class JsonArrayValue extends s_2 {
   private final JSONArray array;

   public JsonArrayValue(JSONArray array) {
      super(0);
      this.array = array;
   }

   @Override
   public final String h() {
      String text = this.array.toString();
      Preconditions.checkValueNotNull(text, "value.toString()");
      return text;
   }
}
