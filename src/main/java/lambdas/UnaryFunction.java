package lambdas;

import function.FunctionType;

/**
 * A function of one argument.
 */
public interface UnaryFunction extends FunctionType {}
