package billing;

/**
 * Told how a purchase ended.
 */
public interface BillingPurchaseListener {
    void onPurchaseResult(Product2 product, PurchaseResult result);
}
