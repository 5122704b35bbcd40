/*
 * Implements BillingInterface with the Amazon in-app purchasing service. initialize registers an
 * AmazonPurchasingListener and asks for product data and all receipts. That listener then reports
 * through the callback, purchase listener and restore listener fields kept here. purchase and
 * restorePurchases only start requests, and their outcomes arrive through the same listener.
 * Ownership answers are read from AdGate, which the listener keeps up to date.
 */
package bralator;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;

import billing.AdGate;
import billing.BillingInitListener;
import billing.BillingInterface;
import billing.BillingPurchaseListener;
import billing.BillingRestoreListener;
import billing.Product2;

import java.util.TreeSet;

public class BralaTorProvider implements BillingInterface {

    /**
     * These fields are package-private so AmazonPurchasingListener can read them, and onDestroy
     * sets all three to null.
     */
    BillingInitListener callback;
    BillingPurchaseListener purchaseListener;
    BillingRestoreListener restoreListener;

    @Override
    public double getPrice(Product2 product) {
        return 0;
    }

    @Override
    public void purchase(Product2 product) {
        PurchasingService.purchase(product.getSku());
    }

    @Override
    public boolean isPurchased(Product2 product) {
        return AdGate.isPurchased(product);
    }

    @Override
    public void setCallback(BillingInitListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void restorePurchases(BillingRestoreListener listener) {
        // The listener is told when the last receipt page has arrived.
        restoreListener = listener;
        // true asks from the start, so every receipt comes back again, not only receipts new since
        // the last request.
        PurchasingService.getPurchaseUpdates(true);
    }

    @Override
    public void setPurchaseListener(BillingPurchaseListener listener) {
        purchaseListener = listener;
    }

    @Override
    public void initialize(Activity activity) {
        // The listener is registered before the requests below so that their responses have
        // somewhere to go.
        PurchasingService.registerListener(activity, new AmazonPurchasingListener(activity, this));

        // Make a list of all possible Skus
        TreeSet<String> productSkus = new TreeSet<String>();
        // The set drops SKUs that several Product2 values share, so each SKU is requested once.
        for (Product2 product : Product2.values()) {
            productSkus.add(product.getSku());
        }

        // Get the item data for all your products
        PurchasingService.getProductData(productSkus);
        // Invoke getPurchaseUpdates to receive a list of user's
        // receipts from the Amazon Appstore.
        PurchasingService.getPurchaseUpdates(true);
    }

    @Override
    public void onDestroy() {
        // The Amazon listener null-checks each of these fields, so clearing them stops reports to
        // a destroyed screen.
        callback = null;
        purchaseListener = null;
        restoreListener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
