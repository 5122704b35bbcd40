package app.time;

/**
 * A source of time marks; markNow() marks the current moment.
 */
public interface TimeSource {
    TimeMark markNow();
}
