// Stand-in for the RevenueCat Purchases SDK: no store on this machine; the customer owns nothing.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers on the main thread, like the SDK. The offering holds the app's items and prices; the
 * customer starts with nothing, and a purchase fails (or is cancelled) unless a test sets
 * completePurchases.
 */
public final class Purchases {

    private static final long DAY_MS = 24L * 3600 * 1000;

    /** The current offering the stand-in store sells: monthly, annual (with a week's trial) and lifetime. */
    private static final Offering OFFERING = new Offering(
            new Package(new StoreProduct("vip_monthly", new Price("$2.99", 2990000L), null, 30)),
            new Package(new StoreProduct("vip_yearly", new Price("$19.99", 19990000L), "P1W", 365)),
            new Package(new StoreProduct("ad_free", new Price("$4.99", 4990000L), null, 0)));

    /** Set by a test: purchases complete. Otherwise each purchase ends with an error. */
    public static boolean completePurchases = false;
    /** Set by a test: a purchase that does not complete is reported as cancelled by the user. */
    public static boolean userCancels = false;
    /** Set by a test: every request fails as if the store could not be reached. */
    public static boolean offline = false;
    /** Product id -> expiry (null: never expires) of what the customer bought. */
    public static final Map<String, Date> owned = new HashMap<>();

    private static Purchases sharedInstance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private Purchases() {
    }

    public static void setDebugLogsEnabled(boolean enabled) {
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases is not configured");
        }
        return sharedInstance;
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        main.post(() -> {
            if (offline) {
                callback.onError(new PurchasesError("store unreachable"));
            } else {
                callback.onReceived(new Offerings(OFFERING));
            }
        });
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        main.post(() -> {
            if (offline) {
                callback.onError(new PurchasesError("store unreachable"));
            } else {
                callback.onReceived(new CustomerInfo(owned));
            }
        });
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        getCustomerInfo(callback);
    }

    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        StoreProduct product = params.getPackage().getProduct();
        main.post(() -> {
            if (offline || !completePurchases) {
                callback.onError(new PurchasesError("purchase not completed"), !offline && userCancels);
                return;
            }
            int days = product.getPeriodDays();
            owned.put(product.getId(), days == 0 ? null : new Date(System.currentTimeMillis() + days * DAY_MS));
            callback.onCompleted(new StoreTransaction(), new CustomerInfo(owned));
        });
    }
}
