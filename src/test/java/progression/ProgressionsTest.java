/*
 * Checks integer ranges, stepped ranges and descending ranges from Progressions by draining them
 * into lists, and sums a long progression through a selector.
 */
package progression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ProgressionsTest {
    /**
     * Collects every element in iteration order.
     */
    private static List<Integer> list(Iterable<Integer> items) {
        List<Integer> out = new ArrayList<>();
        items.forEach(out::add);
        return out;
    }

    @Test
    public void iteratesRangesStepsAndDownTo() {
        assertEquals(Arrays.asList(1, 4, 7), list(Progressions.stepBy(Progressions.rangeTo(1, 7), 3)));
        // Stepping by 3 from 1 stops at 7, since the next value, 10, passes the end of 9.
        assertEquals(Arrays.asList(1, 4, 7), list(Progressions.stepBy(Progressions.rangeTo(1, 9), 3)));
        assertEquals(Arrays.asList(5, 4, 3), list(Progressions.downTo(5, 3)));
        // A range whose start lies past its end, in its own direction, is empty.
        assertEquals(Arrays.asList(), list(Progressions.rangeTo(3, 1)));
        assertEquals(Arrays.asList(), list(Progressions.downTo(1, 3)));
        // The last element ends the iteration without stepping past Integer.MAX_VALUE.
        assertEquals(Arrays.asList(Integer.MAX_VALUE - 1, Integer.MAX_VALUE),
                list(Progressions.rangeTo(Integer.MAX_VALUE - 1, Integer.MAX_VALUE)));
        Iterator<Integer> it = Progressions.rangeTo(2, 2).iterator();
        assertEquals(2, (int) it.next());
        // After the last element, next throws instead of returning a value.
        assertThrows(NoSuchElementException.class, it::next);
        // A step of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> Progressions.stepBy(Progressions.rangeTo(1, 3), 0));
    }

    @Test
    public void sumsLongProgressionBySelector() {
        LongIterable odds = () -> new LongProgressionIterator(1, 7, 2);
        // Both ends are inclusive, so 1, 3, 5 and 7, each times 10, sum to 160.
        assertEquals(160, Progressions.sumOfLongBy(odds, v -> v * 10));
        // An empty progression sums to 0.
        assertEquals(0, Progressions.sumOfLongBy(() -> new LongProgressionIterator(3, 1, 1), v -> v));
    }
}
