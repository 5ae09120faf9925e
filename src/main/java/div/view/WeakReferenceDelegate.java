/*
 * Property delegate that holds its value only weakly, so reading returns null once the value has
 * been garbage collected or when null was stored. The owner argument is ignored.
 */
package div.view;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.properties.b_2;
import reflect.Property;
import runtime.Preconditions;

final class WeakReferenceDelegate<T> implements b_2<Object, T> {
   private WeakReference<T> ref;

   public WeakReferenceDelegate(T value) {
      // Null is kept as a null field rather than a WeakReference to null; getValue returns null in
      // both cases.
      this.ref = value == null ? null : new WeakReference<>(value);
   }

   @Override
   public final T getValue(Object thisRef, Property<?> property) {
      Preconditions.checkParameterNotNull(property, "property");
      Reference<T> current = this.ref;
      return current == null ? null : current.get();
   }

   @Override
   public final void setValue(Object thisRef, Property<?> property, T value) {
      Preconditions.checkParameterNotNull(property, "property");
      WeakReference<T> newRef;
      if(value == null) {
         newRef = null;
      } else {
         newRef = new WeakReference<>(value);
      }

      this.ref = newRef;
   }
}
