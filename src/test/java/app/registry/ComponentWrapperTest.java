/*
 * Checks that ComponentWrapper.processRegistrar wraps the factory of each named Firebase component
 * so that it runs inside a trace section, using Robolectric's ShadowTrace to see which sections
 * are open. The failing component shows that the section is closed even after a throw. The unnamed
 * component shows that a component without a name is returned as the same object.
 */
package app.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.components.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class ComponentWrapperTest {
    @Test
    public void namedFactoriesRunInsideATraceSection() {
        List<String> during = new ArrayList<>();
        Component<String> named = Component.builder(String.class).name("named")
                .factory(c -> { during.addAll(ShadowTrace.getCurrentSections()); return "made"; })
                .build();
        Component<Integer> failing = Component.builder(Integer.class).name("failing")
                .factory(c -> { throw new IllegalStateException(); }).build();
        Component<Long> unnamed = Component.of(1L, Long.class);

        List<Component<?>> out = new ComponentWrapper()
                .processRegistrar(() -> Arrays.asList(named, failing, unnamed));

        // The output is read by index, in the order the registrar listed the components.
        assertEquals("made", out.get(0).getFactory().create(null));
        assertEquals(Arrays.asList("named"), during);
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        // The section closes even when the factory throws.
        assertThrows(IllegalStateException.class, () -> out.get(1).getFactory().create(null));
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertSame(unnamed, out.get(2));
    }
}
