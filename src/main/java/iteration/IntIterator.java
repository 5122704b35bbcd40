package iteration;

import java.util.Iterator;

/**
 * An iterator over ints that subclasses read with nextInt, without boxing.
 */
public abstract class IntIterator implements Iterator<Integer> {
    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
