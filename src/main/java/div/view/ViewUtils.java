/*
 * Looks up a view by id under a root and throws IllegalStateException naming the id's resource
 * when none is found, so callers never receive null.
 */
package div.view;

import android.view.View;

public final class ViewUtils {
   public static View findViewOrThrow(int id, View root) {
      View found = root.findViewById(id);
      if(found != null) {
         root = found;
      } else {
         StringBuilder message = new StringBuilder("View with id [");
         message.append(root.getResources().getResourceName(id));
         message.append("] doesn't exist");
         throw new IllegalStateException(message.toString());
      }

      return root;
   }
}
