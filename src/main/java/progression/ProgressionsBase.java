package progression;

import iteration.LongIterator;
import resolve.ResolveListener;

/**
 * Minimum, maximum, clamping, range and progression helpers; Progressions passes these on.
 */
public abstract class ProgressionsBase {
    public static int minOfInt(int first, int second) {
        return Math.min(first, second);
    }

    public static long minOfLong(long first, long second) {
        return Math.min(first, second);
    }

    public static int maxOfInt(int first, int second) {
        return Math.max(first, second);
    }

    public static long maxOfLong(long first, long second) {
        return Math.max(first, second);
    }

    public static int coerceInInt(int value, int min, int max) {
        return (int) coerceInLong(value, min, max);
    }

    /**
     * Throws when max lies below min, as no value fits such a range.
     */
    public static long coerceInLong(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum "
                    + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }

    public static long coerceInRange(long value, ClosedRange<Long> range) {
        if (range.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range.");
        }
        return coerceInLong(value, range.getStart(), range.getEndInclusive());
    }

    public static IntRange rangeTo(int start, int end) {
        return new IntRange(start, end);
    }

    /**
     * Sums what resolveListener picks for each element; the sum wraps on overflow.
     */
    public static long sumOfLongBy(LongIterable longIterable, ResolveListener resolveListener) {
        long sum = 0;
        for (LongIterator it = longIterable.iterator(); it.hasNext(); ) {
            sum += resolveListener.resolve(it.nextLong());
        }
        return sum;
    }

    /**
     * Keeps the range's first element, taking every step-th element up to its end.
     */
    public static IntRange stepBy(IntRange intRange, int step) {
        if (step <= 0) throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        return new IntRange(intRange.first, intRange.last, step);
    }

    public static IntProgression downTo(int start, int end) {
        return new IntProgression(start, end, -1);
    }
}
