package iteration;

import java.util.Iterator;

/**
 * An iterator over longs that subclasses read with nextLong, without boxing.
 */
public abstract class LongIterator implements Iterator<Long> {
    @Override
    public final Long next() {
        return nextLong();
    }

    public abstract long nextLong();
}
