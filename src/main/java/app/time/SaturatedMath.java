package app.time;

/**
 * Long arithmetic on readings and durations, all counted in the unit given, that stops at
 * Long.MIN_VALUE or Long.MAX_VALUE instead of wrapping around.
 */
public final class SaturatedMath {
    private SaturatedMath() {}

    /**
     * The reading value moved on by duration.
     */
    public static long saturatingAdd(long value, long duration, DurationUnit unit) {
        long sum = value + duration;
        // Overflowed when both operands share a sign that the sum does not.
        if (((value ^ sum) & (duration ^ sum)) < 0) return value < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        return sum;
    }

    /**
     * The duration from the reading origin to the reading value.
     */
    public static long saturatingDiff(long value, long origin, DurationUnit unit) {
        long difference = value - origin;
        // Overflowed when the operands differ in sign and the result lost value's sign.
        if (((value ^ origin) & (value ^ difference)) < 0) {
            return value < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return difference;
    }
}
