/*
 * Gives an element a name and a display name, plus accepts, which tests a value.
 */
package reflect;

public interface KNamedElement extends KDeclaration, KAnnotated, KClassifier {
    String getDisplayName();

    String getName();

    boolean accepts(Object value);
}
