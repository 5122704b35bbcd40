package progression;

import iteration.IntIterator;

/**
 * The ints from first towards last by step; last is the last one reached by whole steps.
 */
public class IntProgression implements Iterable<Integer> {
    final int first;
    final int last;
    final int step;

    IntProgression(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    /**
     * The element nearest to end that start reaches by whole steps; end itself when the
     * progression is empty. Worked in long so the differences cannot overflow.
     */
    private static int lastElement(int start, int end, int step) {
        if (step > 0 ? start >= end : start <= end) return end;
        long distance = Math.abs((long) end - start) % Math.abs((long) step);
        return (int) (step > 0 ? end - distance : end + distance);
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(first, last, step);
    }
}
