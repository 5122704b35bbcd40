package reflect;

/**
 * An element that holds declarations.
 */
public interface KDeclaration {}
