package com.sytetor.snapcheats.prinotia;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sytetor.snapcheats.common.advertising.AdManager;
import com.sytetor.snapcheats.common.advertising.MaxAdManager;
import com.sytetor.snapcheats.common.advertising.MaxAdManagerListener;

import core.BaseApplication;
import store.StoreType;

/**
 * The application object, reached by casting getApplicationContext().
 */
public class SnapAssistPrinotiaApplication extends BaseApplication implements MaxAdManagerListener {

    private AdManager mAdManager;

    /**
     * The store this build is published on.
     */
    public StoreType getUpdateSource() {
        return StoreType.GOOGLE;
    }

    /**
     * The ad manager, or null until initAdManager has run.
     */
    public AdManager getAdManager() {
        return mAdManager;
    }

    /**
     * Creates the ad manager once, with today's rewarded-ads limit from remote config.
     */
    public void initAdManager(Activity activity) {
        if (mAdManager == null) {
            mAdManager = new MaxAdManager(activity,
                    getString(R.string.max_banner_ad_unit_id),
                    getString(R.string.amazon_banner_slot_id),
                    getString(R.string.max_interstitial_ad_unit_id),
                    getString(R.string.amazon_interstitial_slot_id),
                    getResources().getInteger(R.integer.interstitial_frequency),
                    getString(R.string.max_rewarded_ad_unit_id),
                    FirebaseRemoteConfig.getInstance().getLong("number_of_rewarded_ads_per_day_android"),
                    this);
        }
    }

    /**
     * Preloads the full-screen ads once the ad SDK is ready.
     */
    @Override
    public void onMaxAdManagerInitialized(MaxAdManager adManager) {
        adManager.loadInterstitialAd();
        adManager.loadRewardedAd();
    }
}
