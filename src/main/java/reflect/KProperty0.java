package reflect;

import kotlin.jvm.functions.Function0;

/**
 * A property that is also a [Function0]: its value is read with [get], which takes no arguments.
 */
public interface KProperty0 extends KProperty, Function0 {
    Object get();

    Object getDelegate();

    /**
     * The getter is also a Function0, matching get's empty argument list.
     */
    KProperty0.Getter0 getGetter();

    interface Getter0 extends KProperty.Accessor, Function0 {}
}
