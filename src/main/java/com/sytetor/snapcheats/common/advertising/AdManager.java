/*
 * Shared base of the ad managers: it declares the banner, interstitial and rewarded calls that
 * subclasses provide, and it keeps two counters in the private "ad_manager" preferences.
 * Subclasses read and write the search counter as a whole value. The rewarded count is stored
 * together with the day it was written, so a read on a later day yields 0 with no separate reset
 * step. The listeners and the daily maximum sit in protected fields for subclasses to use.
 */
package com.sytetor.snapcheats.common.advertising;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the ad managers: the ad calls the screens make, plus the persisted search counter that
 * spaces interstitials and today's count of rewarded ads against the daily limit.
 */
public abstract class AdManager {
    private static final String PREFS = "ad_manager";
    private static final String SEARCH_COUNTER = "search_counter";
    private static final String REWARDED_DAY = "rewarded_ads_day";
    private static final String REWARDED_COUNT = "rewarded_ads_seen_today";

    /**
     * Daily rewarded-ad cap; it is only stored here, and subclasses compare it against today's
     * count.
     */
    protected long mMaxRewardedAdsPerDay;
    protected boolean interstitialAdFailedToShow;
    protected AdListener mAdListener;
    protected RewardedAdListener mRewardedAdListener;

    public interface AdListener {
        void onAdFailedToShow();
    }

    public interface RewardedAdListener {
        void onRewardedAdLoaded();

        void onRewardedAdFailedToLoad();

        void onRewardedAdFailedToShow();

        void onRewardedAdClosed();

        void onRewardedAdCompleted();
    }

    public void setMaxRewardedAdsPerDay(long maxRewardedAdsPerDay) {
        mMaxRewardedAdsPerDay = maxRewardedAdsPerDay;
    }

    /** The screen's shortest width in dp (720 and more: large tablets). */
    protected int getShortestWidth(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    protected int getSearchCounter(Context context) {
        return prefs(context).getInt(SEARCH_COUNTER, 0);
    }

    protected void setSearchCounter(Context context, int counter) {
        // apply() writes to disk asynchronously but updates the in-memory value at once, so a
        // following getSearchCounter already sees the new count.
        prefs(context).edit().putInt(SEARCH_COUNTER, counter).apply();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device locale, so stored and current day
        // strings compare reliably; the device's time zone decides where a day ends.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The count stored on an earlier day reads as 0. */
    protected int getNumberOfRewardedAdsSeenToday(Context context) {
        SharedPreferences prefs = prefs(context);
        // A missing day reads as the empty default, which never equals today, so the result is 0.
        // Example: a count of 3 written yesterday reads 0 today, and the next set call stores
        // today's day with the count it is given.
        return today().equals(prefs.getString(REWARDED_DAY, "")) ? prefs.getInt(REWARDED_COUNT, 0) : 0;
    }

    protected void setNumberOfRewardedAdsSeenToday(Context context, int count) {
        // Day and count are written in one edit, so a commit never stores one without the other.
        prefs(context).edit().putString(REWARDED_DAY, today()).putInt(REWARDED_COUNT, count).apply();
    }

    public abstract void updateActivity(Activity activity);

    public abstract void destroy();

    public abstract boolean didRewardedAdFailToLoad();

    public abstract View getBannerAd();

    public abstract int getBannerAdHeight();

    public abstract boolean hasInterstitialAd();

    public abstract boolean hasRewardedAd();

    public abstract void loadBannerAd();

    public abstract void loadInterstitialAd();

    public abstract void loadRewardedAd();

    public abstract void showFullScreenAd(Activity activity);

    public abstract boolean showFullScreenAdAndRotateBanner(Activity activity);

    public abstract boolean showRewardedAd();
}
