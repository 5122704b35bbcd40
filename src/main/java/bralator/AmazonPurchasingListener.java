/*
 * Receives Amazon in-app purchasing callbacks for BralaTorProvider, writes prices and ownership
 * into AdGate, and reports results through the provider's callback, purchase listener and restore
 * listener fields. Startup waits for two separate replies: the product data, and a
 * purchase-updates run that may span several pages. Four flags track these replies, and during
 * startup whichever reply finishes second calls onInitialized, with success only if both
 * succeeded. The flags are never reset, so later finished update runs call onInitialized again
 * while the callback is set. For consumables, fulfillment is notified after the purchase listener
 * is told.
 */
package bralator;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import billing.AdGate;
import billing.Product2;
import billing.PurchaseResult;

import java.util.Map;

public class AmazonPurchasingListener implements PurchasingListener {

    /**
     * Back-reference whose package-private listener fields are read here; the restore listener is
     * also cleared here once it has been told.
     */
    private BralaTorProvider provider;
    /**
     * Set by any product data reply, whatever its status; onPurchaseUpdatesResponse checks it
     * before reporting startup.
     */
    private boolean productDataReceived = false;
    private boolean productDataSucceeded = false;
    /**
     * Set when an updates run ends, on its last page or on a failed page; nothing sets it back to
     * false.
     */
    private boolean purchaseUpdatesDone = false;
    /**
     * True only if the most recently finished updates run ended on a successful last page.
     */
    private boolean restoreSucceeded = false;

    public AmazonPurchasingListener(Context context, BralaTorProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                final Map<String, Product> products = response.getProductData();
                for (final String key : products.keySet()) {
                    final Product product = products.get(key);
                    // Each returned SKU is mapped to its Product2, and the store's price string is
                    // stored in AdGate; products the store did not return keep whatever price
                    // AdGate already had.
                    AdGate.setPrice(Product2.fromSku(product.getSku()), product.getPrice());
                }
                productDataSucceeded = true;
                break;
            case FAILED:
            case NOT_SUPPORTED:
                productDataSucceeded = false;
                break;
        }
        productDataReceived = true;
        // If the updates run has already finished, this is the second reply, so it reports
        // startup. Example: product data succeeded but the restore failed, giving
        // onInitialized(false).
        if (purchaseUpdatesDone && provider.callback != null) {
            provider.callback.onInitialized(productDataSucceeded && restoreSucceeded);
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        switch (response.getRequestStatus()) {
            case SUCCESSFUL:
                // Purchase succeeded
                final Product2 purchased = Product2.fromSku(response.getReceipt().getSku());
                // Entitlements are marked owned in AdGate right away; consumables are not stored
                // and only reach the purchase listener.
                if (response.getReceipt().getProductType() == ProductType.ENTITLED) {
                    AdGate.setPurchased(purchased, true);
                }
                if (provider.purchaseListener != null) {
                    provider.purchaseListener.onPurchaseResult(purchased, PurchaseResult.SUCCESS);
                    // Fulfillment is sent only inside the listener check, so with no purchase
                    // listener a consumable receipt is left unfulfilled here; the updates handler
                    // uses the same guard.
                    if (response.getReceipt().getProductType() == ProductType.CONSUMABLE) {
                        // Have client fulfill
                        PurchasingService.notifyFulfillment(response.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                    }
                }
                break;
            case ALREADY_PURCHASED:
                // Purchase failed because they've already purchased
                // Show user you've already purchased this
                if (provider.purchaseListener != null) {
                    provider.purchaseListener.onPurchaseResult(Product2.AD_FREE, PurchaseResult.ALREADY_OWNED);
                }
                break;
            case INVALID_SKU:
            case FAILED:
            case NOT_SUPPORTED:
                // Purchase failed
                // Something went wrong
                if (provider.purchaseListener != null) {
                    provider.purchaseListener.onPurchaseResult(Product2.AD_FREE, PurchaseResult.FAILURE);
                }
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        // Process receipts
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            // A canceled entitlement sets ownership to false, so a cancellation removes access on
            // the next updates run.
            for (final Receipt receipt : response.getReceipts()) {
                final Product2 product = Product2.fromSku(receipt.getSku());
                if (receipt.getProductType() == ProductType.ENTITLED) {
                    AdGate.setPurchased(product,!receipt.isCanceled());
                } else if (receipt.getProductType() == ProductType.CONSUMABLE) {
                    // Canceled consumables are skipped entirely: no result is reported and no
                    // fulfillment is sent.
                    if (provider.purchaseListener != null && !receipt.isCanceled()) {
                        provider.purchaseListener.onPurchaseResult(product, PurchaseResult.SUCCESS);
                        // Have client fulfill
                        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                    }
                }
            }
            // false asks for the next page instead of starting over; this page does not end the
            // run, so no listener is told yet.
            if (response.hasMore()) {
                PurchasingService.getPurchaseUpdates(false);
            } else {
                purchaseUpdatesDone = true;
                restoreSucceeded = true;
            }
        } else {
            // A failed page ends the run at once and marks it as failed.
            purchaseUpdatesDone = true;
            restoreSucceeded = false;
        }
        // A restore ends with its last page (or a failed one).
        if (purchaseUpdatesDone && provider.restoreListener != null) {
            provider.restoreListener.onRestoreFinished(restoreSucceeded);
            // Cleared so that each restore request reports only once.
            provider.restoreListener = null;
        }
        // Reports startup here only if product data has already arrived; otherwise
        // onProductDataResponse reports it later.
        if (productDataReceived && purchaseUpdatesDone && provider.callback != null) {
            provider.callback.onInitialized(productDataSucceeded && restoreSucceeded);
        }
    }
}
