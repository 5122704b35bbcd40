package billing;

/**
 * Told whether restoring the user's purchases worked.
 */
public interface BillingRestoreListener {
    void onRestoreFinished(boolean success);
}
