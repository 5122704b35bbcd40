package billing;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paid state and display prices, as the billing providers and screens set them. Products are
 * keyed by constant name. Nothing is owned until setPurchased says so.
 */
public class AdGate {
    private static final String AD_FREE = "AD_FREE";
    private static final Map<String, Boolean> purchased = new ConcurrentHashMap<>();
    private static final Map<String, String> prices = new ConcurrentHashMap<>();
    private static final Map<Product2, SubscriptionInfo> subscriptions = new ConcurrentHashMap<>();

    public static void setPurchased(Enum<?> product, boolean owned) {
        purchased.put(product.name(), owned);
    }

    public static boolean isPurchased(Enum<?> product) {
        return purchased.getOrDefault(product.name(), false);
    }

    public static void setPrice(Enum<?> product, String price) {
        prices.put(product.name(), price);
    }

    public static String getPrice(Enum<?> product) {
        return prices.getOrDefault(product.name(), "");
    }

    public static CharSequence getPriceText(Enum<?> product) {
        return getPrice(product);
    }

    /**
     * Any owned product, one-time or subscription.
     */
    public static boolean isPro(Context context) {
        return purchased.containsValue(true);
    }

    /**
     * An owned product other than the one-time AD_FREE.
     */
    public static boolean isSubscribed(Context context) {
        for (Map.Entry<String, Boolean> e : purchased.entrySet()) {
            if (e.getValue() && !e.getKey().equals(AD_FREE)) return true;
        }
        return false;
    }

    public static boolean hasActiveSubscription(Context context) {
        return isSubscribed(context);
    }

    public static boolean hasVipAccess(Context context) {
        return isSubscribed(context);
    }

    /**
     * The store's details of a subscription product, kept up to date by the billing provider.
     */
    public static SubscriptionInfo getSubscription(Product2 product) {
        return subscriptions.computeIfAbsent(product, SubscriptionInfo::new);
    }

    public static SubscriptionInfo getSubscriptionInfo(Product2 product) {
        return getSubscription(product);
    }

    /**
     * The owned subscription, or null without one.
     */
    public static Product2 getSubscriptionProduct(Context context) {
        for (Product2 product : Product2.values()) {
            if (product.isSubscription() && isPurchased(product)) {
                return product;
            }
        }
        return null;
    }
}
