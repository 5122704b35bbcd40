package progression;

/**
 * A range of values that includes both of its bounds.
 */
public interface ClosedRange<T extends Comparable<T>> {
    T getStart();

    T getEndInclusive();

    /**
     * Empty when the start lies above the end.
     */
    default boolean isEmpty() {
        return getStart().compareTo(getEndInclusive()) > 0;
    }
}
