// Stand-in for the RevenueCat Purchases SDK: what the customer owns at one moment.
package com.revenuecat.purchases;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CustomerInfo {
    private final Map<String, Date> expiries;
    private final long requestTime = System.currentTimeMillis();

    CustomerInfo(Map<String, Date> owned) {
        expiries = new HashMap<>(owned);
    }

    public Set<String> getAllPurchasedProductIds() {
        return new HashSet<>(expiries.keySet());
    }

    /** Subscriptions whose expiry is still ahead. */
    public Set<String> getActiveSubscriptions() {
        Set<String> active = new HashSet<>();
        for (Map.Entry<String, Date> entry : expiries.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getTime() > requestTime) {
                active.add(entry.getKey());
            }
        }
        return active;
    }

    public Date getExpirationDateForProductId(String productId) {
        return expiries.get(productId);
    }
}
