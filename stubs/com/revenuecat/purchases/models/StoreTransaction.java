// Stand-in for the RevenueCat Purchases SDK: a completed purchase.
package com.revenuecat.purchases.models;

public class StoreTransaction {
}
