// Stand-in for the Amazon Appstore In-App Purchasing SDK's PurchasingService: no store on this machine; the user owns nothing.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers on the main thread, like the store. The catalogue holds the app's items and prices;
 * receipts start empty (unpaid) and a purchase is refused unless a test sets purchaseStatus.
 */
public final class PurchasingService {

    /** SKU -> product type and display price of the items the stand-in store sells. */
    private static final Map<String, String[]> CATALOGUE = new HashMap<>();
    static {
        CATALOGUE.put("ad_free", new String[] {"ENTITLED", "$4.99"});
        CATALOGUE.put("vip_monthly", new String[] {"SUBSCRIPTION", "$2.99"});
        CATALOGUE.put("vip_yearly", new String[] {"SUBSCRIPTION", "$19.99"});
    }

    /** What the next purchase answers; FAILED unless a test sets another status. */
    public static PurchaseResponse.RequestStatus purchaseStatus = PurchaseResponse.RequestStatus.FAILED;

    /** The user's receipts; empty: nothing owned. */
    public static final List<Receipt> receipts = new ArrayList<>();

    private static PurchasingListener listener;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getProductData(Set<String> skus) {
        Map<String, Product> products = new LinkedHashMap<>();
        for (String sku : skus) {
            String[] item = CATALOGUE.get(sku);
            if (item != null) {
                products.put(sku, new Product(sku, item[1]));
            }
        }
        post(() -> listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, products)));
    }

    /** All receipts come on one page; reset is accepted and has nothing to restart. */
    public static void getPurchaseUpdates(boolean reset) {
        List<Receipt> page = new ArrayList<>(receipts);
        post(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, page, false)));
    }

    public static void purchase(String sku) {
        PurchaseResponse.RequestStatus status = CATALOGUE.containsKey(sku) ? purchaseStatus : PurchaseResponse.RequestStatus.INVALID_SKU;
        Receipt receipt = null;
        if (status == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            receipt = new Receipt("receipt-" + (receipts.size() + 1), sku, ProductType.valueOf(CATALOGUE.get(sku)[0]), false);
            receipts.add(receipt);
        }
        PurchaseResponse response = new PurchaseResponse(status, receipt);
        post(() -> listener.onPurchaseResponse(response));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    private static void post(Runnable delivery) {
        MAIN.post(() -> {
            if (listener != null) {
                delivery.run();
            }
        });
    }
}
