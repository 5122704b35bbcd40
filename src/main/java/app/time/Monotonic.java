package app.time;

/**
 * Holds the time mark type of the monotonic time source.
 */
public final class Monotonic {
    private Monotonic() {}

    /**
     * A reading of the monotonic source, kept as a time mark.
     */
    public static final class ValueTimeMark implements TimeMark {
        private final long reading;

        private ValueTimeMark(long reading) {
            this.reading = reading;
        }

        /**
         * Wraps a reading as a mark.
         */
        public static ValueTimeMark of(long reading) {
            return new ValueTimeMark(reading);
        }

        /**
         * A reading is taken as it is; every long is a valid reading.
         */
        public static long reading(long reading) {
            return reading;
        }
    }
}
