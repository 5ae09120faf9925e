/*
 * Creates a property delegate that holds its value through a weak reference.
 */
package div.view;

import kotlin.properties.b_2;

public final class WeakDelegates {
   public static final <T> b_2<Object, T> weakRef(T value) {
      return new WeakReferenceDelegate<>(value);
   }
}
