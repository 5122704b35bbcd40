package app.overlay;

/**
 * Empty static helper called before the notification channel is created
 */
public abstract class Stubs {
    /**
     * Empty method
     */
    public static void noop() {
        // Empty method body - intentionally does nothing
    }
}
