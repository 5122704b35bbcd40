/*
 * Describes a type by its classifier, its type arguments, and whether it is marked nullable.
 */
package reflect;

import java.util.List;

public interface KType extends KAnnotated {
    boolean isMarkedNullable();

    KClassifier getClassifier();

    List getArguments();
}
