// Stand-in for the RevenueCat Purchases SDK: a store product with its price and trial.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private final String id;
    private final Price price;
    private final String freeTrialPeriod;
    private final int periodDays;

    public StoreProduct(String id, Price price, String freeTrialPeriod, int periodDays) {
        this.id = id;
        this.price = price;
        this.freeTrialPeriod = freeTrialPeriod;
        this.periodDays = periodDays;
    }

    public String getId() {
        return id;
    }

    public Price getPrice() {
        return price;
    }

    /** ISO 8601 length of the free trial (e.g. "P1W"), or null without one. */
    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    /** Days one purchase lasts; 0 for a one-time product. */
    public int getPeriodDays() {
        return periodDays;
    }
}
