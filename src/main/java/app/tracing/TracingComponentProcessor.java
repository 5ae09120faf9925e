/*
 * Returns a new list in the registrar's order, where each named component is rebuilt with a
 * TracedComponent factory and each unnamed one passes through as is.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentProcessor implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = componentRegistrar.getComponents();
        ArrayList arrayList = new ArrayList();
        for (Component component : components) {
            String name = component.getName();
            if (name != null) {
                // The wrapper receives the component as it was before this reassignment, and its
                // factory is the one the traced wrapper calls.
                component = component.withFactory(new TracedComponent(name, component));
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
