/*
 * Rewrites a registrar's component list so that each named component builds its instance inside a
 * trace section carrying its name. Unnamed components pass through unchanged. The output keeps the
 * registrar's order, and wrapped components differ only in the factory given through withFactory.
 */
package app.registry;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

import androidx.tracing.Trace;

public class ComponentWrapper implements ComponentRegistrarProcessor {
    /**
     * The finally makes Trace.endSection run even when the factory throws.
     */
    private static Object traceComponent(
            String componentName, Component component, ComponentContainer container) {
        try {
            Trace.beginSection(componentName);
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        List processed = new ArrayList<>();

        for (Component component : registrar.getComponents()) {
            String componentName = component.getName();

            // Only re-register (with wrapped factory) components with names
            if (componentName != null) {
                // The original is held in a separate final local because component is reassigned.
                // The lambda must call the original factory, and the wrapped one would call
                // itself.
                Component tracedComponent = component;
                component =
                        component.withFactory(
                                (context) -> traceComponent(componentName, tracedComponent, context));
            }
            processed.add(component);
        }

        return processed;
    }
}
