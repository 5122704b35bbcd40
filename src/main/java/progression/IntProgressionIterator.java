/*
 * Walks the ints from first to last in steps of step, ending by returning last itself. The walk is
 * empty when first is already past last in the step's direction. last must be reachable from first
 * in whole steps, because the walk only stops when it hits last exactly.
 */
package progression;

import iteration.IntIterator;

import java.util.NoSuchElementException;

/**
 * An [IntIterator] which iterates over an [IntProgression].
 */
public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasRemaining;
    private int next;

    /**
     * Example: (1, 7, 3) yields 1, 4, 7, and (5, 1, 1) is empty.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = true;
        if (step <= 0 ? first < last : first > last) {
            hasElements = false;
        }
        this.hasRemaining = hasElements;
        // When the walk is empty, next is set to end so that nextInt takes the end branch and
        // throws.
        this.next = hasElements ? first : last;
    }

    @Override // iteration.IntIterator
    public int nextInt() {
        int value = this.next;
        // The walk stops by comparing with end rather than adding past it, so a last value of
        // Integer.MAX_VALUE is returned once without overflowing.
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
