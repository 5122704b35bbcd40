/*
 * Callback that GdprManager invokes once a country is stored and initialization is marked done.
 */
package zaldavo;

public interface InitializationListener {
    void onInitializationComplete();
}
