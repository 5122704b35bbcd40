package billing;

/**
 * Told once billing has loaded prices and ownership, or failed to.
 */
public interface BillingInitListener {
    void onInitialized(boolean success);
}
