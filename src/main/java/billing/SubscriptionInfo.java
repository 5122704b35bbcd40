package billing;

import android.app.Activity;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.models.StoreProduct;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the store says about one subscription product: its free trial (from the store product)
 * and, from the customer's purchases, whether it is active and when it expires.
 */
public class SubscriptionInfo {

    private static final Pattern PERIOD_PART = Pattern.compile("(\\d+)([DWMY])");

    private final Product2 product;
    private StoreProduct storeProduct;
    private boolean active;
    private Date expirationDate;

    SubscriptionInfo(Product2 product) {
        this.product = product;
    }

    public void setProduct(StoreProduct storeProduct, Activity activity) {
        this.storeProduct = storeProduct;
    }

    public void update(CustomerInfo customerInfo) {
        active = customerInfo.getActiveSubscriptions().contains(product.getSku());
        expirationDate = customerInfo.getExpirationDateForProductId(product.getSku());
    }

    /**
     * Days of the free trial from its ISO 8601 period (a month counts 30 days, a year 365); 0
     * without a trial or before the store product is known.
     */
    public int getTrialDays() {
        if (storeProduct == null || storeProduct.getFreeTrialPeriod() == null) {
            return 0;
        }
        int days = 0;
        Matcher part = PERIOD_PART.matcher(storeProduct.getFreeTrialPeriod());
        while (part.find()) {
            int count = Integer.parseInt(part.group(1));
            switch (part.group(2)) {
                case "W":
                    days += count * 7;
                    break;
                case "M":
                    days += count * 30;
                    break;
                case "Y":
                    days += count * 365;
                    break;
                default:
                    days += count;
                    break;
            }
        }
        return days;
    }

    public int getTrialWeeks() {
        return getTrialDays() / 7;
    }

    /**
     * Active as of the last update from the store.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Access goes on now, whatever the last update said: the expiry is still ahead.
     */
    public boolean isUnlimited() {
        return expirationDate != null && expirationDate.after(new Date());
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
