/*
 * Wraps a JSON object that must be non-null at construction, and h() returns its compact JSON
 * text; the null check turns a null result from toString into a failure.
 */
package div.view;

import androidx.fragment.app.s_2;

import org.json.JSONObject;

import runtime.Preconditions;

public final class JsonObjectValue extends s_2 {
   private final JSONObject value;

   public JsonObjectValue(JSONObject value) {
      super(0);
      Preconditions.checkParameterNotNull(value, "value");
      this.value = value;
   }

   @Override
   public final String h() {
      String text = this.value.toString();
      Preconditions.checkValueNotNull(text, "value.toString()");
      return text;
   }
}
