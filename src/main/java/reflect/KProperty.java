/*
 * Adds const and lateinit flags to KCallable; the property's accessors are functions.
 */
package reflect;

public interface KProperty extends KCallable {
    boolean isConst();

    boolean isLateinit();

    interface Accessor extends KFunction {
    }
}
