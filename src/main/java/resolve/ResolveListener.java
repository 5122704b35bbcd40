package resolve;

/**
 * Picks the long value to use for each element.
 */
public interface ResolveListener {
    long resolve(long element);
}
