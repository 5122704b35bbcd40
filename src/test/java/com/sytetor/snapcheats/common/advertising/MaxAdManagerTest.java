package com.sytetor.snapcheats.common.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 5: the application's ad manager, from its creation to its release. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdManagerTest {

    @Test
    public void createdOnceWithTheDailyLimitPreloadsAndReleasesItsBanner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication) activity.getApplication();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        app.initAdManager(activity);
        MaxAdManager ads = (MaxAdManager) app.getAdManager();
        app.initAdManager(activity);
        assertSame(ads, app.getAdManager());

        long limit = FirebaseRemoteConfig.getInstance().getLong("number_of_rewarded_ads_per_day_android");
        assertTrue(limit > 0);
        assertEquals(limit, ads.mMaxRewardedAdsPerDay);

        // Preloaded once the SDK is ready; with no fill the rewarded ad is retried after 2 s and
        // 4 s, then reported as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ads.didRewardedAdFailToLoad());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ads.didRewardedAdFailToLoad());

        View banner = ads.getBannerAd();
        assertSame(banner, ads.getBannerAd());
        ads.destroy();
        assertNotSame(banner, ads.getBannerAd());
    }
}
