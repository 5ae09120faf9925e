/*
 * Serves as the replacement factory installed by TracingComponentProcessor; create brackets the
 * original factory's work in an Android trace section named traceName.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Wraps a component's factory so that its creation is recorded as a named trace section.
 */
public final class TracedComponent implements ComponentFactory {

    public final String traceName;

    public final Component component;

    public TracedComponent(String traceName, Component component) {
        this.traceName = traceName;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        String name = this.traceName;
        Component wrapped = this.component;
        // The section is ended on both the return and the throw path, so begin and end stay paired
        // even when creation fails; the throwable is rethrown unchanged.
        try {
            Trace.beginSection(name);
            Object result = wrapped.getFactory().create(componentContainer);

            Trace.endSection();
            return result;
        } catch (Throwable throwable) {
            Trace.endSection();
            throw throwable;
        }
    }
}
