/*
 * Wraps AppLovin MAX to serve banner, interstitial and rewarded ads, placing an Amazon bid request
 * ahead of some MAX loads. The constructor registers Google test device ids, starts the AppLovin
 * SDK and reports completion through MaxAdManagerListener; the AdManager overrides then drive
 * loading and showing of each format. Banners switch between a 300x250 rectangle and an adaptive
 * strip depending on screen width and orientation, and are rebuilt only when that choice changes.
 * Interstitials are shown once every mInterstitialFrequency calls to
 * showFullScreenAdAndRotateBanner, counted through a search counter kept by the base class, and
 * reload after each close or failure. Rewarded ads retry a limited number of times and report
 * load, show, close and reward events to the inherited rewarded listener.
 */
package com.sytetor.snapcheats.common.advertising;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import analytics.Analytics;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class MaxAdManager extends AdManager {

    /**
     * Passed with the activity to build the AppLovin initialization configuration in the
     * constructor.
     */
    private static final String APPLOVIN_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";

    /**
     * Static, so every instance shares these Amazon slot ids and each constructor call overwrites
     * them; null means no Amazon bid request for that format.
     */
    protected static String mAmazonBannerId;
    protected static String mAmazonRectangleId;
    protected static String mAmazonInterstitialId;

    private Activity mActivity;
    private MaxAdView bannerAd;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    private final String mInterstitialAdId;
    private final String mBannerAdId;
    private final String mRectangleAdId;
    private final String mRewardedAdId;

    /**
     * Number of showFullScreenAdAndRotateBanner calls needed before an interstitial is attempted;
     * compared against the search counter with >=.
     */
    private final int mInterstitialFrequency;

    /**
     * Counts consecutive interstitial load failures to grow the retry delay; reset to 0 on a
     * successful load and on each loadInterstitialAd call.
     */
    private int mInterstitialRetryAttempt = 0;
    private int mRewardedRetryAttempt = 0;
    /**
     * Set once rewarded retries run out or a display fails, cleared at the start of each
     * loadRewardedAd; read through didRewardedAdFailToLoad.
     */
    private boolean mRewardedAdFailedToLoad = false;
    /**
     * Lets only the first interstitial load go through an Amazon bid request; cleared the first
     * time that path is taken.
     */
    private boolean mInterstitialIsFirstLoad = true;
    /**
     * Records which format the current bannerAd was built with, so size getters and
     * recreateBannerAd compare against the built view rather than the current screen.
     */
    private boolean mUsingRectangleAd = false;

    /**
     * Passed as test device ids to the Google Mobile Ads request configuration in the constructor.
     */
    private String[] mTestDevices = new String[] {
            "DD1394C801E435C46A9A892DDA1C708C",
            "F0CC9F16E2E81C8D95234C0FB3E23970",
            "4866B4E03B923F1A5D0B287950B53CA8",
            "CFA6956A152DB298F810D50F75D10036",
            "855878E234AFD46C02A728F9B4AB4EF1",
            "281C16619A51C571114540D2EFA7CB91",
            "4A7895972CC4DD1EF4767F94D1CAD1EE",
            "FB3DC93DCAE8445AAA5CBDB716B0BE4B",
            "C0D215A9FA273943F1680F5E23C63D81",
            "3A7AB4B7D366C3024D70C2EEFDA2D81E",
            "EBA76448431E189695DAAC037D027408",
            "5DE5BC2BDC39E73D94FF9146131357A1",
            "36AD6EE4087DB7A05489195806DA1867",
            "0989C933DC60E01BFA879C46D0A5D6FF",
            "0E8AA89C46F69DA052C6DDAA5999487A",
            "1122D945F653B4C4B61CE88951536649",
            "45B8C44EAE429C05B596F611BFB02444",
            "48F895A8094D93EE29D5B281E898B4B1",
            "3FE1BD1E0E739F677C9058C75EA8A0B0",
            "410085F8A2883EF14152118AA67C92FB"
    };

    public MaxAdManager(Activity activity,
                        String bannerAdId,
                        String amazonBannerId,
                        String interstitialAdId,
                        String amazonInterstitialId,
                        int interstitialFrequency,
                        String rewardedAdId,
                        long maxRewardedAdsPerDay,
                        MaxAdManagerListener listener) {
        // Delegates with null rectangle ids, so useRectangleBannerAd always returns false and only
        // the standard banner is ever created.
        this(activity, bannerAdId, amazonBannerId, null, null,
                interstitialAdId, amazonInterstitialId,
                interstitialFrequency, rewardedAdId,
                maxRewardedAdsPerDay, listener);
    }

    public MaxAdManager(Activity activity,
                        String bannerAdId,
                        String amazonBannerId,
                        String rectangleAdId,
                        String amazonRectangleId,
                        String interstitialAdId,
                        String amazonInterstitialId,
                        int interstitialFrequency,
                        String rewardedAdId,
                        long maxRewardedAdsPerDay,
                        MaxAdManagerListener listener) {
        this.mActivity = activity;
        this.mBannerAdId = bannerAdId;
        this.mAmazonBannerId = amazonBannerId;
        this.mRectangleAdId = rectangleAdId;
        this.mAmazonRectangleId = amazonRectangleId;
        this.mInterstitialAdId = interstitialAdId;
        this.mAmazonInterstitialId = amazonInterstitialId;
        this.mInterstitialFrequency = interstitialFrequency;
        this.mRewardedAdId = rewardedAdId;
        this.mMaxRewardedAdsPerDay = maxRewardedAdsPerDay;

        /*
         * Register the test devices with Google Mobile Ads.
         */
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(mTestDevices))
                        .build());

        // SDK start is asynchronous; the constructor returns before initialization ends, and the
        // optional listener is told only from the completion callback.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(APPLOVIN_SDK_KEY, activity)
                .setMediationProvider("max")
                .build();

        AppLovinSdk.getInstance(activity)
                .initialize(initConfig, appLovinSdkConfiguration -> {
                    if (listener != null) {
                        // The callback's configuration argument is ignored; only this manager is
                        // handed to the listener.
                        listener.onMaxAdManagerInitialized(MaxAdManager.this);
                    }
                });
    }

    @Override
    public void updateActivity(Activity activity) {
        // Banner views already built keep the activity they were created with; later
        // createBannerAd calls and showAd calls use this new one.
        this.mActivity = activity;
    }

    @Override
    public void destroy() {
        if (bannerAd != null) {
            // Clearing the field makes the next getBannerAd or loadBannerAd build a fresh view
            // through recreateBannerAd.
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    private void createBannerAd() {
        // The format is fixed at build time; recreateBannerAd later compares this stored choice
        // against the screen.
        mUsingRectangleAd = useRectangleBannerAd();

        bannerAd = new MaxAdView(
                (mUsingRectangleAd) ? mRectangleAdId : mBannerAdId,
                mActivity);
        bannerAd.setBackgroundColor(Color.WHITE);

        if (mUsingRectangleAd) {
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            // Rectangle size is 300x250 in dp, scaled by screen density; at density 2.0 this gives
            // 600x500 pixels.
            int width = (useRectangleBannerAd()) ? (int) (getBannerAdWidth() * displayMetrics.density) : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = (int) (getBannerAdHeight() * displayMetrics.density);
            bannerAd.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else {
            // The adaptive height comes back in dp and is converted to pixels before sizing the
            // view, which fills the parent's width.
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
            bannerAd.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
            // Marks the MAX banner as adaptive so the SDK sizes its creative to match the height
            // computed above.
            bannerAd.setExtraParameter("adaptive_banner", "true");

            // Sets the custom width for the ad.
            bannerAd.setLocalExtraParameter("adaptive_banner_width", 400);
        }
    }

    @Override
    public boolean didRewardedAdFailToLoad() {
        return mRewardedAdFailedToLoad;
    }

    /**
     * Amazon banners use fixed sizes rather than adaptive ones.
     * @return
     *      Height of the Amazon banner ad.
     */
    public int getAmazonBannerAdHeight() {
        // Amazon slots use fixed IAB sizes: 320x50 for banners and 300x250 for rectangles,
        // matching getAmazonBannerAdWidth.
        return ((mUsingRectangleAd) ? 250 : 50);
    }

    @Override
    public View getBannerAd() {
        // Returns the existing view unless the format must change, so callers keep the same banner
        // across configuration changes when possible.
        if (recreateBannerAd()) {
            createBannerAd();
        }

        return bannerAd;
    }

    private int getAmazonBannerAdWidth() {
        return (mUsingRectangleAd) ? 300 : 320;
    }

    @Override
    public int getBannerAdHeight() {
        // The adaptive branch reads the format from bannerAd, so a banner must already have been
        // created through getBannerAd or loadBannerAd.
        return ((mUsingRectangleAd) ? 250 : bannerAd.getAdFormat().getAdaptiveSize(mActivity).getHeight());
    }

    private int getBannerAdWidth() {
        // Returned in dp; createBannerAd multiplies it by density for the layout width.
        return ((mUsingRectangleAd) ? 300 : MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getWidth());
    }

    @Override
    public boolean hasInterstitialAd() {
        return (interstitialAd != null
                && interstitialAd.isReady());
    }

    @Override
    public boolean hasRewardedAd() {
        return (rewardedAd != null && rewardedAd.isReady());
    }

    /**
     * Returns true if we need to recreate the banner ad. This will happen if
     * there is no banner yet, or if the screen size and orientation now call
     * for a different ad size (rectangle vs. banner).
     *
     * @return
     *      True if we need to recreate the banner ad.
     */
    private boolean recreateBannerAd() {
        // Example: a large tablet rotated from landscape to portrait keeps shortestWidth >= 720,
        // but useRectangleBannerAd turns false while mUsingRectangleAd is true, so the third
        // branch asks for a standard banner.
        int shortestWidth = getShortestWidth(mActivity);
        if (bannerAd == null) {
            return true;
        } else if (useRectangleBannerAd() && !mUsingRectangleAd) {
            return true;
        } else if (!useRectangleBannerAd() && mUsingRectangleAd && (shortestWidth >= 720)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean useRectangleBannerAd() {

        // Without a rectangle ad id we never use a rectangle banner,
        // even if the screen qualifies
        if (mRectangleAdId == null)
            return false;

        // Rectangles need both a shortest width of at least 720 and landscape orientation; either
        // condition failing selects the adaptive banner.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        int shortestWidth = getShortestWidth(mActivity);
        return (shortestWidth >= 720 && orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void loadBannerAd() {

        // If the current banner ad is okay to use, do not recreate it
        if (recreateBannerAd()) {
            createBannerAd();
        }

        // Picks the Amazon slot matching the format the banner was just built with; a null id for
        // that format skips Amazon and loads straight from MAX.
        boolean useAmazonId = (mUsingRectangleAd)
                ? (mAmazonRectangleId != null)
                : (mAmazonBannerId != null);
        if (useAmazonId) {
            //Create DTB Ad network object
            DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);

            //Create DTB ad request
            DTBAdRequest loader = new DTBAdRequest(dtbAdNetworkInfo);

            loader.setSizes(new DTBAdSize(
                    getAmazonBannerAdWidth(),
                    getAmazonBannerAdHeight(),
                    (mUsingRectangleAd)
                            ? mAmazonRectangleId
                            : mAmazonBannerId));
            // On both outcomes the MAX banner still loads, carrying either the Amazon bid response
            // or the error as a local extra parameter for MAX mediation.
            loader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    // Guards against the banner having been destroyed while the Amazon request was
                    // in flight.
                    if (bannerAd != null) {
                        bannerAd.setLocalExtraParameter("amazon_ad_error", adError);
                        bannerAd.loadAd();
                    }
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                    if (bannerAd != null) {
                        bannerAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        bannerAd.loadAd();
                    }
                }
            });
        } else {
            bannerAd.loadAd();
        }
    }

    @Override
    public void loadInterstitialAd() {
        // A fresh load restarts the backoff, so the first failure after this call waits 2 seconds
        // again.
        mInterstitialRetryAttempt = 0;

        // A new interstitial object replaces the previous one on each call; the previous one is
        // destroyed.
        if (interstitialAd != null) {
            // Destroying the old object before replacement keeps only one interstitial bound to
            // interstitialMaxAdListener.
            interstitialAd.destroy();
        }
        interstitialAd = new MaxInterstitialAd(mInterstitialAdId);
        interstitialAd.setListener(interstitialMaxAdListener);

        // Only the first interstitial load asks Amazon for a bid, and only with an Amazon slot
        // id; later loads go straight to MAX.
        if (mInterstitialIsFirstLoad && mAmazonInterstitialId != null) {
            mInterstitialIsFirstLoad = false;

            //Create DTB Ad network object
            DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);

            //Create DTB ad request
            DTBAdRequest loader = new DTBAdRequest(dtbAdNetworkInfo);

            loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(mAmazonInterstitialId));
            loader.loadAd(new DTBAdCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    // The callback reads the field at callback time, so it loads whichever
                    // interstitial object is current then.
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                    interstitialAd.loadAd();
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                    interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    interstitialAd.loadAd();
                }
            });
        } else {
            interstitialAd.loadAd();
        }
    }

    private final MaxAdListener interstitialMaxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(@NonNull MaxAd ad) {
            mInterstitialRetryAttempt = 0;
            // Analytics events share the "ads" category with an empty label; only the action name
            // differs per event.
            Analytics.logEvent(mActivity, "ads", "max_interstitial_ad_fetched", "");
        }

        @Override
        public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
            Analytics.logEvent(mActivity, "ads", "max_fetching_interstitial_ad_failed", "");
            mInterstitialRetryAttempt++;

            // Delay is 2^min(6, attempts) seconds: first failure waits 2 s, third 8 s, and from
            // the sixth on it stays at 64 s. Retries continue without limit.
            long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialRetryAttempt)));
            // The Handler is bound to the calling thread's looper; the retry reloads the same
            // interstitial object instead of creating a new one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { interstitialAd.loadAd(); }
            }, retryDelay);
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd ad) { }

        @Override
        public void onAdClicked(@NonNull MaxAd ad) {
            // Ad click occurred
        }

        @Override
        public void onAdHidden(@NonNull MaxAd ad) {
            Analytics.logEvent(mActivity, "ads", "max_interstitial_ad_closed", "");
            // After the user closes the ad a new interstitial object is built and loaded, so the
            // next showFullScreenAd has one ready.
            loadInterstitialAd();
        }

        @Override
        public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
            Analytics.logEvent(mActivity, "ads", "max_interstitial_ad_failed_to_display", "");
            // A display failure also replaces the interstitial, resetting the retry count and
            // skipping the Amazon path after the first load.
            loadInterstitialAd();
        }
    };

    @Override
    public void loadRewardedAd() {
        mRewardedAdFailedToLoad = false;

        // Obtained from the SDK by ad unit id rather than constructed, and the listener is set
        // again on each load.
        rewardedAd = MaxRewardedAd.getInstance(mRewardedAdId);
        rewardedAd.setListener(rewardedMaxAdListener);
        rewardedAd.loadAd();
    }

    @Override
    public void showFullScreenAd(Activity activity) {
        // Does nothing if no ready interstitial exists; the counter is reset only when an ad is
        // actually shown.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAdFailedToShow = false;
            // The ad is shown on mActivity; the activity argument is only used for the search
            // counter.
            interstitialAd.showAd(mActivity);
            setSearchCounter(activity, 0);
        }
    }

    @Override
    public boolean showFullScreenAdAndRotateBanner(Activity activity) {
        // Example with frequency 3: calls one and two store 1 and 2 and return false; the third
        // stores 3 and shows the ad, after which showFullScreenAd resets the counter to 0.
        final int searchCounter = getSearchCounter(activity) + 1;
        setSearchCounter(activity, searchCounter);

        if (searchCounter >= mInterstitialFrequency) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                if (bannerAd != null) {
                    // Reloading the banner here refreshes its creative at the same moment the
                    // interstitial appears.
                    loadBannerAd();
                }
                showFullScreenAd(activity);
                return true;
            } else {
                // The counter is not reset on this path, so the next call is again at or over the
                // frequency and tries to show once more.
                interstitialAdFailedToShow = true;
                if (mAdListener != null) {
                    mAdListener.onAdFailedToShow();
                }

                // Starts a fresh interstitial load so a later attempt may find one ready.
                loadInterstitialAd();
            }
        }

        return false;
    }

    @Override
    public boolean showRewardedAd() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(mActivity);
            // Counts toward today's total as soon as showAd is called, before the user earns the
            // reward in onUserRewarded.
            setNumberOfRewardedAdsSeenToday(mActivity,
                    getNumberOfRewardedAdsSeenToday(mActivity)+1);
            return true;
        } else {
            return false;
        }
    }

    private final MaxRewardedAdListener rewardedMaxAdListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // Rewarded ad is ready to be shown.
            Analytics.logEvent(mActivity, "ads", "max_rewarded_ad_fetched", "");
            // Clears the retry count so a later failure streak starts again at a 2 second delay.
            mRewardedRetryAttempt = 0;

            // Listener
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Rewarded ad failed to load.
            Analytics.logEvent(mActivity, "ads", "max_fetching_rewarded_ad_load_failed", "");

            mRewardedRetryAttempt++;
            // Delay is 2^attempts seconds: first failure retries after 2 s, second after 4 s, and
            // the third sets the failure flag and notifies the listener instead.
            if(mRewardedRetryAttempt < 3) {
                // Retry with an exponentially growing delay; give up after the third failure
                long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, mRewardedRetryAttempt));
                // Retries the same rewardedAd object; the lambda reads the field when it runs.
                new Handler().postDelayed(() -> rewardedAd.loadAd(), retryDelay);

            } else {
                mRewardedAdFailedToLoad = true;

                // Listener
                if (mRewardedAdListener != null) {
                    mRewardedAdListener.onRewardedAdFailedToLoad();
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Rewarded ad failed to display, so load the next ad
            Analytics.logEvent(mActivity, "ads", "max_fetching_rewarded_ad_display_failed", "");
            // The listener hears of the display failure before loadRewardedAd starts a new load
            // for the next request.
            mRewardedAdFailedToLoad = true;

            // Listener
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdFailedToShow();
            }

            loadRewardedAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {}

        @Override
        public void onAdDisplayed(MaxAd ad) {}

        @Override
        public void onAdHidden(MaxAd ad) {
            // Rewarded ad is hidden. Pre-load the next ad
            rewardedAd = null;

            // Listener
            if (mRewardedAdListener != null) {
                mRewardedAdListener.onRewardedAdClosed();
            }

            loadRewardedAd();
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // Rewarded ad was displayed and user should receive the reward
            Analytics.logEvent(mActivity, "ads", "max_fetching_rewarded_ad_rewarded", "");

            // Listener
            if (mRewardedAdListener != null) {
                // Fires only when the SDK reports the reward was earned, separately from
                // onAdHidden, which reports the close.
                mRewardedAdListener.onRewardedAdCompleted();
            }
        }
    };
}
