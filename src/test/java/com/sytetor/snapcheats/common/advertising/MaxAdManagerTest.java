package com.sytetor.snapcheats.common.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;
import com.sytetor.snapcheats.prinotia.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 5: the ad manager the title screen's consent flow has the application create, until the screen goes. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdManagerTest {

    @Test
    public void createdWithTheDailyLimitPreloadsAndIsReleasedWithTheTitleScreen() {
        SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserCountry", "US").commit();
        ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        MaxAdManager ads = (MaxAdManager) app.getAdManager();
        long limit = FirebaseRemoteConfig.getInstance().getLong("number_of_rewarded_ads_per_day_android");
        assertTrue(limit > 0);
        assertEquals(limit, ads.mMaxRewardedAdsPerDay);
        app.initAdManager(title.get());
        assertSame(ads, app.getAdManager());

        // Preloaded once the SDK is ready; with no fill the rewarded ad is retried after 2 s and
        // 4 s, then reported as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ads.didRewardedAdFailToLoad());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ads.didRewardedAdFailToLoad());

        View banner = ads.getBannerAd();
        assertSame(banner, ads.getBannerAd());
        title.pause().stop().destroy();
        assertNotSame(banner, ads.getBannerAd());
    }
}
