package reflect;

/**
 * An element that classifies types, such as a class.
 */
public interface KClassifier {}
