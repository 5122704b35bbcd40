package billing;

import android.app.Activity;

import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;

import bralator.BralaTorProvider;
import prirora.PriroRaProvider;
import store.StoreType;

/**
 * Picks the billing backend for the store this build is published on: Amazon's in-app purchasing
 * on the Amazon Appstore, RevenueCat everywhere else.
 */
public class BillingFactory {

    public static BillingInterface create(Activity activity) {
        if (((SnapAssistPrinotiaApplication) activity.getApplicationContext()).getUpdateSource() == StoreType.AMAZON) {
            return new BralaTorProvider();
        }
        return new PriroRaProvider();
    }
}
