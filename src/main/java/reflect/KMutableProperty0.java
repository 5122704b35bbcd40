/*
 * A property with no receiver whose value can also be written, through set or through its
 * one-argument setter.
 */
package reflect;

import lambdas.UnaryFunction;

public interface KMutableProperty0 extends KProperty0, KProperty {
    KMutableProperty0.Setter0 getSetter();

    void set(Object value);

    interface Setter0 extends KFunctionLike, UnaryFunction {}
}
