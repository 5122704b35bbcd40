/*
 * Walks the longs from first to last in steps of step, ending by returning last itself. The walk
 * is empty when first is already past last in the step's direction. last must be reachable from
 * first in whole steps, because the walk only stops when it hits last exactly.
 */
package progression;

import iteration.LongIterator;

import java.util.NoSuchElementException;

/**
 * An [LongIterator] which iterates over an [LongProgression].
 */
public final class LongProgressionIterator extends LongIterator {
    private final long step;
    private final long end;
    private boolean hasRemaining;
    private long next;

    /**
     * Example: (10, 0, -5) yields 10, 5, 0, and (0, 10, -1) is empty.
     */
    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        boolean hasElements = true;
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.hasRemaining = hasElements;
        // When the walk is empty, next is set to end so that nextLong takes the end branch and
        // throws.
        this.next = hasElements ? first : last;
    }

    @Override // iteration.LongIterator
    public long nextLong() {
        long value = this.next;
        // The walk stops by comparing with end, so a last value of Long.MIN_VALUE with a negative
        // step is returned once without overflowing.
        if (value == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasRemaining;
    }
}
