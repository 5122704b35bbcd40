package app.time;

/**
 * The unit a time source counts its readings in.
 */
public enum DurationUnit {
    NANOSECONDS
}
