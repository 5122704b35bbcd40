package app.registry;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import app.registry.c_2;
import m1.e;
import m1.j_2;

public class ComponentWrapper implements j_2 {
    /**
     * The finally makes c_2.a run even when the factory throws.
     */
    private static Object traceComponent(
            String componentName, m1.c_2 component, e container) {
        try {
            c_2.b(componentName);
            return component.h().a(container);
        } finally {
            c_2.a();
        }
    }

    @Override
    public List a(ComponentRegistrar registrar) {
        List processed = new ArrayList<>();

        for (m1.c_2 component : (List<m1.c_2>) registrar.getComponents()) {
            String componentName = component.i();

            // Only re-register (with wrapped factory) components with names
            if (componentName != null) {
                // Copied because component is reassigned below, so the lambda cannot capture it.
                m1.c_2 tracedComponent = component;
                component =
                        component.t(
                                (context) -> traceComponent(componentName, tracedComponent, context));
            }
            // Components with a null name pass through unchanged.
            processed.add(component);
        }

        return processed;
    }
}
