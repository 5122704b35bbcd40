// Stand-in for the RevenueCat Purchases SDK: one offering's packages by slot.
package com.revenuecat.purchases;

import java.util.Arrays;
import java.util.List;

public class Offering {
    private final Package monthly;
    private final Package annual;
    private final Package lifetime;

    Offering(Package monthly, Package annual, Package lifetime) {
        this.monthly = monthly;
        this.annual = annual;
        this.lifetime = lifetime;
    }

    public Package getMonthly() {
        return monthly;
    }

    public Package getAnnual() {
        return annual;
    }

    public Package getLifetime() {
        return lifetime;
    }

    /**
     * A null slot appears in this list as null; the SDK lists only the packages it has.
     */
    public List<Package> getAvailablePackages() {
        return Arrays.asList(monthly, annual, lifetime);
    }
}
