/*
 * Offers ProgressionsBase's static helpers under this class name. Every method here passes its
 * arguments unchanged to the method of the same name in ProgressionsBase and returns that result,
 * so all behaviour lives in the base class.
 */
package progression;

import resolve.ResolveListener;

/**
 * Because the class is abstract it cannot be created directly; every member is a static forward.
 */
public abstract class Progressions extends ProgressionsBase {
    public static int minOfInt(int first, int second) {
        return ProgressionsBase.minOfInt(first, second);
    }

    public static long minOfLong(long first, long second) {
        return ProgressionsBase.minOfLong(first, second);
    }

    public static int maxOfInt(int first, int second) {
        return ProgressionsBase.maxOfInt(first, second);
    }

    public static long maxOfLong(long first, long second) {
        return ProgressionsBase.maxOfLong(first, second);
    }

    public static int coerceInInt(int value, int min, int max) {
        return ProgressionsBase.coerceInInt(value, min, max);
    }

    public static long coerceInLong(long value, long min, long max) {
        return ProgressionsBase.coerceInLong(value, min, max);
    }

    public static long coerceInRange(long value, ClosedRange range) {
        return ProgressionsBase.coerceInRange(value, range);
    }

    public static IntRange rangeTo(int start, int end) {
        return ProgressionsBase.rangeTo(start, end);
    }

    public static long sumOfLongBy(LongIterable longIterable, ResolveListener resolveListener) {
        return ProgressionsBase.sumOfLongBy(longIterable, resolveListener);
    }

    public static IntRange stepBy(IntRange intRange, int step) {
        return ProgressionsBase.stepBy(intRange, step);
    }

    public static IntProgression downTo(int start, int end) {
        return ProgressionsBase.downTo(start, end);
    }
}
