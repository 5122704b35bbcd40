package app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemNanoTimeSourceTest {
    private final SystemNanoTimeSource source = SystemNanoTimeSource.INSTANCE;

    @Test
    public void elapsedSinceAReadingGrowsFromZero() throws Exception {
        long start = source.nowUnits();
        Thread.sleep(5);
        long elapsed = source.elapsedSince(start);
        assertTrue(elapsed >= 5_000_000L && elapsed < 60_000_000_000L);
        assertNotNull(source.a());
        assertEquals("TimeSource(System.nanoTime())", source.toString());
    }

    @Test
    public void arithmeticSaturatesInsteadOfWrapping() {
        assertEquals(Long.MAX_VALUE, source.elapsedSince(Long.MIN_VALUE));
        assertTrue(source.elapsedSince(Long.MAX_VALUE) < 0);
        assertEquals(Long.MAX_VALUE, source.addDuration(Long.MAX_VALUE - 1, 10));
        assertEquals(Long.MIN_VALUE, source.addDuration(Long.MIN_VALUE + 1, -10));
        assertEquals(2, source.addDuration(5, -3));
    }
}
