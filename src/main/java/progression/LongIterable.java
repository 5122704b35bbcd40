package progression;

import iteration.LongIterator;

/**
 * A sequence of longs, read without boxing.
 */
public interface LongIterable extends Iterable<Long> {
    @Override
    LongIterator iterator();
}
