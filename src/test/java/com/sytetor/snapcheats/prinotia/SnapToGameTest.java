/*
 * Checks, under Robolectric, each route that ends by starting the installed game's launcher
 * activity: OverlayLauncher.startOverlay, the title screen's answer to the storage request, and
 * the screen capture consent screen. installGame must run before any game launch is expected,
 * because until then startOverlay only shows the not-installed toast. The tests share the
 * application and its shadow. The permissions granted there and the shake preference decide which
 * overlay service, if any, starts alongside the game.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.overlay.OverlayLauncher;

@RunWith(RobolectricTestRunner.class)
public class SnapToGameTest {
    /**
     * Package the tests register and then expect as the started activity's package.
     */
    private static final String GAME = "com.hbwares.prinotia.free";
    /**
     * Cast to the app's own Application class, which fails if the manifest names another one; used
     * for strings and preferences.
     */
    private final SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication) RuntimeEnvironment.getApplication();
    /**
     * Permissions granted or denied through this shadow stay in effect for the rest of the test,
     * so their order within a test matters.
     */
    private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

    /** Registers the game as an installed app with a launcher activity. */
    private void installGame() {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        shadowOf(pm).installPackage(info);
        // Installing the package alone gives nothing to launch, so an activity with a
        // MAIN/LAUNCHER filter is added for a launcher query to find.
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void snapToGameLaunchesTheGameWithTheOverlayService() {
        // setupActivity runs the activity to resumed; its shadow records the activities and
        // services it starts, each in its own queue.
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Nothing is installed yet, so the only visible result is the toast.
        OverlayLauncher.startOverlay(activity, null, false);
        assertEquals(app.getString(R.string.toast_proper_version_not_installed), ShadowToast.getTextOfLatestToast());

        installGame();
        // With notifications denied, the game starts but no service is started at all.
        shadowApp.denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        OverlayLauncher.startOverlay(activity, null, false);
        assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(activity).getNextStartedService());

        // Once notifications are granted and the third argument is true, NiceOverlayService starts
        // with force_take_screenshot set, together with the game.
        shadowApp.grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        OverlayLauncher.startOverlay(activity, null, true);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(NiceOverlayService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("force_take_screenshot", false));
        assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // With shake-for-screenshot on, the started service is OverlayService instead.
        Preferences.setShakeForScreenshot(app, true);
        OverlayLauncher.startOverlay(activity, null, false);
        assertEquals(OverlayService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void grantedPictureAccessGoesOnToTheGame() {
        installGame();
        // Overlay drawing, both permissions, a known country and first_start false let the title
        // screen start with no onboarding, so only the permission answer is left to start the
        // game.
        ShadowSettings.setCanDrawOverlays(true);
        shadowApp.grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("UserCountry", "US").putBoolean("first_start", false).commit();
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
        TitleActivityTest.idle();
        // Clears whatever setup started, so the next started activity comes from the answer below.
        shadowOf(title).clearNextStartedActivities();

        // 102 is the storage request code the title screen uses, as TitleActivityTest also
        // asserts.
        title.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(GAME, shadowOf(title).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void screenCaptureConsentIsStoredThenTheGameStarts() throws Exception {
        installGame();
        // switch_to_game asks the consent screen to open the game once consent is given.
        Activity consent = Robolectric.buildActivity(ScreenshotPermissionActivity.class,
                new Intent().putExtra("switch_to_game", true)).setup().get();
        // Setup already asked for consent through startActivityForResult; its component must match
        // the system capture intent's.
        ShadowActivity.IntentForResult asked = shadowOf(consent).getNextStartedActivityForResult();
        MediaProjectionManager projection = (MediaProjectionManager) app.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertEquals(projection.createScreenCaptureIntent().getComponent(), asked.intent.getComponent());

        // Returning RESULT_OK with consent data stores the projection permission in
        // OverlayService, starts the game and finishes the consent screen.
        shadowOf(consent).receiveResult(asked.intent, Activity.RESULT_OK, OverlayTestHost.consent());
        assertTrue(OverlayService.hasProjectionPermission());
        assertEquals(GAME, shadowOf(consent).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(consent.isFinishing());
    }
}
