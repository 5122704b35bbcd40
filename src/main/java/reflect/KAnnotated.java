package reflect;

/**
 * An element that can carry annotations.
 */
public interface KAnnotated {}
