/*
 * One store's billing backend: prices, buying, restoring and ownership, plus activity lifecycle
 * hooks. Setup, purchase and restore outcomes arrive through the three listener types.
 */
package billing;

import android.app.Activity;
import android.content.Intent;

/**
 * One store's billing backend. Results arrive through the listeners set here.
 */
public interface BillingInterface {
    double getPrice(Product2 product);

    void purchase(Product2 product);

    boolean isPurchased(Product2 product);

    void setCallback(BillingInitListener callback);

    /**
     * Forwards to setCallback, so backends implement only that.
     */
    default void setInitListener(BillingInitListener listener) {
        setCallback(listener);
    }

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void restorePurchases(BillingRestoreListener listener);

    void setPurchaseListener(BillingPurchaseListener listener);

    void initialize(Activity activity);

    void onDestroy();

    void onPause();

    void onResume();
}
