package lambdas;

import function.FunctionType;

/**
 * A function of two arguments.
 */
public interface BinaryFunction extends FunctionType {}
