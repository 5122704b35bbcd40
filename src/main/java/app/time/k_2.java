package app.time;

/**
 * Holds the time mark type of the monotonic time source.
 */
public final class k_2 {
    private k_2() {}

    /**
     * A reading of the monotonic source, kept as a time mark.
     */
    public static final class a_2 implements app.time.a_2 {
        private final long reading;

        private a_2(long reading) {
            this.reading = reading;
        }

        /**
         * Wraps a reading as a mark.
         */
        public static a_2 b(long reading) {
            return new a_2(reading);
        }

        /**
         * A reading is taken as it is; every long is a valid reading.
         */
        public static long e(long reading) {
            return reading;
        }
    }
}
