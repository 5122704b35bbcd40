/*
 * Checks that elapsedSince, given an earlier nowUnits reading, reports at least the 5 ms slept,
 * counted in nanoseconds, and stays under a loose 60-second ceiling.
 */
package app.time;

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
    }
}
