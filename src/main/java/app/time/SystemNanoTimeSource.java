package app.time;

import app.time.a_2;
import app.time.e;
import app.time.h;
import app.time.k_2;
import app.time.l_2;

/**
 * A time source backed by {@link System#nanoTime()}, counted from class initialization.
 */
public final class SystemNanoTimeSource implements l_2 {
    public static final SystemNanoTimeSource INSTANCE = new SystemNanoTimeSource();
    /**
     * Fixed at class initialization, so readings start near zero and are comparable only within
     * this process.
     */
    private static final long startTime = System.nanoTime();

    private SystemNanoTimeSource() {}

    /**
     * Subtraction stays correct across nanoTime wraparound because only the difference is used.
     */
    private final long elapsedNanos() {
        return System.nanoTime() - startTime;
    }

    @Override
    public a_2 a() {
        return k_2.a_2.b(nowUnits());
    }

    public final long addDuration(long units, long delta) {
        return h.d(units, delta, e.NANOSECONDS);
    }

    public final long elapsedSince(long base) {
        return h.b(elapsedNanos(), base, e.NANOSECONDS);
    }

    public long nowUnits() {
        return k_2.a_2.e(elapsedNanos());
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
}
