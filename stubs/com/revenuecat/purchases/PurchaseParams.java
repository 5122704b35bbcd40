// Stand-in for the RevenueCat Purchases SDK: what to buy, from which screen.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    private final Package pkg;

    PurchaseParams(Package pkg) {
        this.pkg = pkg;
    }

    Package getPackage() {
        return pkg;
    }

    public static class Builder {
        private final Package pkg;

        public Builder(Activity activity, Package pkg) {
            this.pkg = pkg;
        }

        public PurchaseParams build() {
            return new PurchaseParams(pkg);
        }
    }
}
