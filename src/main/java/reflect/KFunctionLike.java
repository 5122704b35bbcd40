package reflect;

/**
 * An accessor that is called like a function.
 */
public interface KFunctionLike {}
