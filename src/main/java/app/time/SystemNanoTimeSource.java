/*
 * Readings are nanoseconds elapsed since startTime, taken when the class initialises, and are
 * passed through Monotonic.ValueTimeMark.reading. markNow wraps the current reading in a time
 * mark. Sums and differences go through SaturatedMath in nanoseconds instead of plain long
 * arithmetic.
 */
package app.time;

/**
 * A time source backed by {@link System#nanoTime()}, counted from class initialization.
 */
public final class SystemNanoTimeSource implements TimeSource {
    public static final SystemNanoTimeSource INSTANCE = new SystemNanoTimeSource();
    /**
     * Only differences of nanoTime are meaningful, so readings are kept relative to this start.
     */
    private static final long startTime = System.nanoTime();

    private SystemNanoTimeSource() {}

    private final long elapsedNanos() {
        return System.nanoTime() - startTime;
    }

    @Override
    public TimeMark markNow() {
        return Monotonic.ValueTimeMark.of(nowUnits());
    }

    public final long addDuration(long units, long delta) {
        return SaturatedMath.saturatingAdd(units, delta, DurationUnit.NANOSECONDS);
    }

    public final long elapsedSince(long base) {
        return SaturatedMath.saturatingDiff(elapsedNanos(), base, DurationUnit.NANOSECONDS);
    }

    public long nowUnits() {
        return Monotonic.ValueTimeMark.reading(elapsedNanos());
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
