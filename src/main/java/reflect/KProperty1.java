/*
 * A property read with one receiver: both the property and its getter are two-argument functions,
 * and applyTo takes a receiver and an argument.
 */
package reflect;

import lambdas.BinaryFunction;

public interface KProperty1 extends KProperty, BinaryFunction {
    KProperty1.Getter1 getGetter();

    Object applyTo(Object receiver, Object argument);

    interface Getter1 extends KProperty.Accessor, BinaryFunction {}
}
