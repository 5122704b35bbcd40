package app.time;

/**
 * A moment taken from a time source.
 */
public interface TimeMark {}
