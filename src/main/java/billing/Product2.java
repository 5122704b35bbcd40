package billing;

import android.content.Context;

/**
 * The products sold: AD_FREE is bought once, VIP is a monthly and VIP_YEARLY a yearly
 * subscription. The SKU is the product id in both stores.
 */
public enum Product2 {
    AD_FREE("ad_free", false),
    VIP("vip_monthly", true),
    VIP_YEARLY("vip_yearly", true);

    private final String sku;
    private final boolean subscription;

    Product2(String sku, boolean subscription) {
        this.sku = sku;
        this.subscription = subscription;
    }

    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public boolean isSubscription() {
        return subscription;
    }

    /**
     * The product with this SKU, or null for an SKU this app does not sell.
     */
    public static Product2 fromSku(String sku) {
        for (Product2 product : values()) {
            if (product.sku.equals(sku)) {
                return product;
            }
        }
        return null;
    }

    /**
     * The VIP subscription: yearly or monthly.
     */
    public static Product2 getSubscription(Context context, boolean yearly) {
        return yearly ? VIP_YEARLY : VIP;
    }

    public static Product2 getYearlyProduct(Context context, boolean yearly) {
        return getSubscription(context, yearly);
    }

    /**
     * What a purchase result without a product is about: the monthly subscription or, by default,
     * the one-time ad-free product.
     */
    public static Product2 getDefaultFeature(Context context, boolean subscription) {
        return subscription ? getSubscription(context, false) : AD_FREE;
    }
}
