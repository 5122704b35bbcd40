/*
 * Drives the title screen with the country preset to US so that the consent flow creates the
 * application's MaxAdManager. The first test checks that the manager takes its daily rewarded-ad
 * limit from Firebase Remote Config, retries an unfilled rewarded ad and then reports it failed,
 * and keeps one banner view until the title screen is destroyed. The second test checks that
 * searches count toward an interstitial only while the AD_FREE product is not purchased. Searches
 * run through AssistActivity with a drawn screenshot shared the way the title screen shares it.
 */
package com.sytetor.snapcheats.common.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sytetor.snapcheats.prinotia.AssistActivity;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;
import com.sytetor.snapcheats.prinotia.TitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.recognition.TestScreenshots;
import billing.AdGate;
import billing.Product2;

/** The ad manager the title screen's consent flow has the application create, until the screen goes. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdManagerTest {

    @Test
    public void createdWithTheDailyLimitPreloadsAndIsReleasedWithTheTitleScreen() {
        SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication) RuntimeEnvironment.getApplication();
        // With a stored US country the consent flow can create the ad manager without waiting on a
        // consent dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserCountry", "US").commit();
        ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
        // Runs the posted consent work so that getAdManager is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        MaxAdManager ads = (MaxAdManager) app.getAdManager();
        long limit = FirebaseRemoteConfig.getInstance().getLong("number_of_rewarded_ads_per_day_android");
        assertTrue(limit > 0);
        assertEquals(limit, ads.mMaxRewardedAdsPerDay);
        // Calling initAdManager again for the same activity keeps the existing manager instead of
        // replacing it.
        app.initAdManager(title.get());
        assertSame(ads, app.getAdManager());

        // Preloaded once the SDK is ready; with no fill the rewarded ad is retried after 2 s and
        // 4 s, then reported as failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ads.didRewardedAdFailToLoad());
        // Two more seconds, seven in all, pass the point where both retries have come back empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ads.didRewardedAdFailToLoad());

        View banner = ads.getBannerAd();
        // Repeated requests return the cached banner view.
        assertSame(banner, ads.getBannerAd());
        title.pause().stop().destroy();
        // Destroying the title screen releases the manager's banner, so the next request builds a
        // new view.
        assertNotSame(banner, ads.getBannerAd());
    }

    /** A search on the assist screen, started with a shared screenshot as the title screen starts it. */
    private static void search(Application app) throws Exception {
        // Works on a copy, so the shared fixture board stays as drawn for other tests.
        String[] board = TestScreenshots.BOARD.clone();
        // Turns the '.' in row 7 into an empty square, so every tile reads and no edit dialog
        // holds up the search.
        board[7] = board[7].replace('.', ' ');
        File file = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            TestScreenshots.draw(board, TestScreenshots.RACK).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent shared = new Intent().putExtra("screenshot_key", Uri.fromFile(file).toString());
        AssistActivity assist = Robolectric.buildActivity(AssistActivity.class,
                new Intent(app, AssistActivity.class).putExtra("share_intent", shared)).setup().get();
        ListView words = assist.findViewById(R.id.word_list);
        // The word list is filled asynchronously, so the loop alternates draining the main looper
        // and sleeping, for up to 1500 × 20 ms = 30 s.
        for (int i = 0; i < 1500 && words.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(words.getAdapter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchesCountTowardsTheInterstitialUnlessAdsAreBoughtOff() throws Exception {
        SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UserCountry", "US")
                .putBoolean("use_server_OCR", false).commit();
        try {
            // With AD_FREE owned, the title screen creates no ad manager at all.
            AdGate.setPurchased(Product2.AD_FREE, true);
            Robolectric.buildActivity(TitleActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(app.getAdManager());

            AdGate.setPurchased(Product2.AD_FREE, false);
            Robolectric.buildActivity(TitleActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            MaxAdManager ads = (MaxAdManager) app.getAdManager();
            // The interstitial frequency is 3: the third search asks for one, which the stand-in never fills.
            search(app);
            search(app);
            // Two searches leave the counter at 2, below the frequency of 3, so no interstitial
            // has been requested yet.
            assertEquals(2, ads.getSearchCounter(app));
            assertFalse(ads.interstitialAdFailedToShow);
            search(app);
            assertEquals(3, ads.getSearchCounter(app));
            assertTrue(ads.interstitialAdFailedToShow);

            // Cleared so the final check shows that the next search made no new attempt.
            ads.interstitialAdFailedToShow = false;
            AdGate.setPurchased(Product2.AD_FREE, true);
            search(app);
            // After AD_FREE is bought the search is not counted: the counter stays at 3 and no
            // interstitial is tried.
            assertEquals(3, ads.getSearchCounter(app));
            assertFalse(ads.interstitialAdFailedToShow);
        } finally {
            // Puts the purchase state back even when an assertion fails, so later tests start
            // without AD_FREE.
            AdGate.setPurchased(Product2.AD_FREE, false);
        }
    }
}
