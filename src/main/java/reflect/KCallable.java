/*
 * Something that can be called by reflection: call takes positional arguments and callBy takes a
 * map. It also gives the parameters, return type, type parameters, visibility and modifier flags.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface KCallable extends KAnnotated {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    KType getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
