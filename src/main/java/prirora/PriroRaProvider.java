/*
 * Implements BillingInterface with the RevenueCat Purchases SDK. initialize configures the shared
 * Purchases instance and loads the current offering, copying its prices and subscription products
 * into AdGate. It then loads customer info and records ownership before reporting success; an
 * error at either step reports failure instead. Purchases and restores go through the shared
 * instance and write results into AdGate before the listener is told. packageFor, and so getPrice
 * and purchase, read the offering field, which is set only after offerings arrive, so they need
 * initialize to have finished first.
 */
package prirora;

import android.app.Activity;
import android.content.Intent;

import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import billing.AdGate;
import billing.BillingInitListener;
import billing.BillingInterface;
import billing.BillingPurchaseListener;
import billing.BillingRestoreListener;
import billing.Product2;
import billing.PurchaseResult;
import store.StoreType;

public class PriroRaProvider implements BillingInterface {

    private BillingInitListener callback;
    private BillingPurchaseListener listener;
    /**
     * The current offering from the last getOfferings reply that had one; null until then.
     */
    private Offering offering;
    /**
     * Used to build purchase params; onDestroy sets it to null.
     */
    private Activity activity;

    private Package packageFor(final Product2 product) {
        final Package pkg;
        // VIP_YEARLY maps to the annual package, AD_FREE to the lifetime package, and every other
        // product to the monthly package.
        switch (product) {
            case VIP_YEARLY:
                pkg = offering.getAnnual();
                break;
            case AD_FREE:
                pkg = offering.getLifetime();
                break;
            default:
                pkg = offering.getMonthly();
                break;
        }
        return pkg;
    }

    @Override
    public double getPrice(final Product2 product) {
        final Package pkg = packageFor(product);
        // Converts micro-units to whole currency, for example 4990000 / 1000000 = 4.99. The cast
        // to double comes first, so this is not integer division.
        return (double)pkg.getProduct().getPrice().getAmountMicros()/1000000;
    }

    @Override
    public void purchase(final Product2 product) {
        final Package pkg = packageFor(product);
        PurchaseParams params = new PurchaseParams.Builder(activity, pkg).build();

        Purchases.getSharedInstance().purchase(params, new PurchaseCallback() {
            @Override
            public void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
                // Ownership is stored before the listener is told, so a listener that reads AdGate
                // sees the new state. Subscriptions also refresh their record from the returned
                // customer info.
                AdGate.setPurchased(product, true);
                if (product.isSubscription()) {
                    AdGate.getSubscription(product).update(customerInfo);
                }
                if (listener != null) {
                    listener.onPurchaseResult(product, PurchaseResult.SUCCESS);
                }
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean userCancelled) {
                if (listener != null) {
                    // A cancel by the user is reported apart from other errors, so callers can
                    // skip showing an error for it.
                    if (userCancelled) {
                        listener.onPurchaseResult(product, PurchaseResult.USER_CANCELLED);
                    } else {
                        listener.onPurchaseResult(product, PurchaseResult.FAILURE);
                    }
                }
            }
        });
    }

    @Override
    public boolean isPurchased(final Product2 product) {
        // Starts a customer-info request and returns AdGate's value without waiting. The answer
        // includes this refresh only if the callback has already run; otherwise a later call sees
        // it. An error leaves AdGate unchanged.
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(PurchasesError purchasesError) {
            }

            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // Unlike restore and startup, this checks all purchased product IDs for every
                // product, subscriptions included.
                boolean purchased = customerInfo.getAllPurchasedProductIds().contains(product.getSku());
                AdGate.setPurchased(product, purchased);
            }
        });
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
    public void restorePurchases(final BillingRestoreListener listener) {
        Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
            @Override
            public void onError(PurchasesError purchasesError) {
                if (listener != null) {
                    listener.onRestoreFinished(false);
                }
            }

            @Override
            public void onReceived(CustomerInfo customerInfo) {
                // Subscriptions count as owned only while they are active; other products count if
                // they were ever bought. Every product is written, so products missing from
                // customer info become not owned.
                for (Product2 product : Product2.values()) {
                    if (product.isSubscription()) {
                        AdGate.setPurchased(product, customerInfo.getActiveSubscriptions().contains(product.getSku()));
                        AdGate.getSubscription(product).update(customerInfo);
                    } else {
                        AdGate.setPurchased(product, customerInfo.getAllPurchasedProductIds().contains(product.getSku()));
                    }
                }
                if (listener != null) {
                    listener.onRestoreFinished(true);
                }
            }
        });
    }

    @Override
    public void setPurchaseListener(BillingPurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(Activity activity) {
        this.activity = activity;
        Purchases.setDebugLogsEnabled(true);
        final PurchasesConfiguration.Builder configBuilder;
        // The store that the application object reports decides how the configuration builder is
        // set up.
        StoreType storeType = ((SnapAssistPrinotiaApplication) activity.getApplicationContext()).getUpdateSource();
        if (storeType == StoreType.AMAZON) {
            configBuilder = null;
        } else {
            configBuilder = new PurchasesConfiguration.Builder(activity, "YOUR_REVENUECAT_API_KEY");
        }
        // Purchases.configure must run before any getSharedInstance call, so it comes before the
        // offerings request.
        Purchases.configure(configBuilder.build());
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onError(PurchasesError error) {
                if (callback != null) {
                    callback.onInitialized(false);
                }
            }

            @Override
            public void onReceived(Offerings offerings) {
                // With no current offering, nothing is stored and onInitialized is never called,
                // so startup reports neither success nor failure.
                if (offerings.getCurrent() != null) {
                    offering = offerings.getCurrent();
                    for (Product2 product : Product2.values()) {
                        // Each product takes the first package whose store product ID equals its
                        // SKU; a product with no match keeps its old AdGate price.
                        for (final Package pkg: offering.getAvailablePackages()) {
                            if (product.getSku().equals(pkg.getProduct().getId())) {
                                AdGate.setPrice(product, pkg.getProduct().getPrice().getFormatted());
                                if (product.isSubscription()) {
                                    // Subscription records get the store product and the activity
                                    // as well as the price.
                                    AdGate.getSubscription(product).setProduct(pkg.getProduct(), activity);
                                }
                                break;
                            }
                        }
                    }
                    // Customer info is requested only after prices are stored, so
                    // onInitialized(true) means both prices and ownership are loaded.
                    Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                        @Override
                        public void onError(PurchasesError purchasesError) {
                            if (callback != null) {
                                callback.onInitialized(false);
                            }
                        }

                        @Override
                        public void onReceived(CustomerInfo customerInfo) {
                            // Uses the same ownership rules as restorePurchases: subscriptions
                            // must be active, and other products count if ever bought.
                            for (Product2 product : Product2.values()) {
                                if (product.isSubscription()) {
                                    AdGate.setPurchased(product, customerInfo.getActiveSubscriptions().contains(product.getSku()));
                                    AdGate.getSubscription(product).update(customerInfo);
                                } else {
                                    AdGate.setPurchased(product, customerInfo.getAllPurchasedProductIds().contains(product.getSku()));
                                }
                            }
                            if (callback != null) {
                                callback.onInitialized(true);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the activity is released; the callback and listener stay set.
        activity = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
