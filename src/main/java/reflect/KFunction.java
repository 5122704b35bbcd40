/*
 * Adds function-only flags (external, infix, inline, operator) to KCallable and declares isSuspend
 * again.
 */
package reflect;

import function.FunctionType;

public interface KFunction extends KCallable, FunctionType {
    boolean isExternal();

    @Override // reflect.KCallable
    boolean isSuspend();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();
}
