/*
 * Drives TitleActivity through Robolectric launches, new intents and permission answers, and
 * checks the screens, dialogs, preferences and files that result. setUp stores a country.
 * laterStart and fromPlayStore change preferences and the recorded installer, so they must run
 * before start builds the activity. start sets the activity up and idles the main looper so posted
 * work has run. next takes one entry at a time from the queue of started activities. answer
 * reproduces the pause, result and resume order of a permission answer.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.sytetor.snapcheats.prinotia.onboarding.OnBoardingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import app.zenvedor.BitmapUtils;
import prinotia.dictionary.DictionaryLanguage;
import ui.ScreenshotHelpDialog;
import zaldavo.GdprManager;

/** The title screen as the app starts it: first and later starts, remote config, intents, permissions, updates. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The application and its default preferences persist across activities within one test,
        // so later starts see what earlier ones wrote.
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A known country keeps GdprManager from looking it up on the web.
        prefs.edit().putString("UserCountry", "US").commit();
    }

    /**
     * Package-private so SnapToGameTest can drain the main looper the same way.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null intent makes Robolectric build its default launch intent for the activity.
     */
    private ActivityController<TitleActivity> start(Intent intent) {
        ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * A later start on policy version oct_2022; the first test writes may_2018 instead, which
     * brings up the policy banner.
     */
    private void laterStart() {
        prefs.edit().putBoolean("first_start", false).putString("currentGDPRVersion", "oct_2022").commit();
    }

    /**
     * Records the Play Store as installer; the tests that expect what's-new, the notification
     * channel or the update flow call this.
     */
    private void fromPlayStore() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /**
     * Returns null once nothing more was started; each call consumes one entry.
     */
    private static String next(TitleActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void titleScreenShowsItsButtonsAndThePolicyBannerUntilDismissed() {
        prefs.edit().putBoolean("first_start", false).putString("currentGDPRVersion", "may_2018").commit();
        TitleActivity activity = start(null).get();

        for (int id : new int[] {R.id.settings_button, R.id.snap_to_game_button, R.id.import_screenshot_button, R.id.banner_layout}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Dismissing the banner hides it and clears GdprManager's policy-updated flag.
        activity.findViewById(R.id.button_info_banner_dismiss).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
        assertFalse(GdprManager.isPolicyUpdated());
    }

    @Test
    public void firstStartClearsTheFlagAndPolicyStateAndPicksDutchOnADutchDevice() {
        // Locale.setDefault is JVM-wide, so the old default is restored in finally to keep it from
        // leaking into later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("nl", "NL"));
        try {
            // Only the country is stored, so this is a first start.
            TitleActivity activity = start(null).get();
            assertFalse(Preferences.isFirstStart(activity));
            assertFalse(GdprManager.isPolicyUpdated());
            assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
            assertEquals(DictionaryLanguage.NL_Dictionary, Preferences.getDictionarySelected(activity));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void laterStartFromPlayShowsWhatsNewCreatesTheChannelAndANewVersionDropsTrainingSamples() throws Exception {
        laterStart();
        fromPlayStore();
        // A training sample on disk before start lets the test show that a new version deletes it.
        File sample = new File(app.getFilesDir(), "training/sample.png");
        sample.getParentFile().mkdirs();
        assertTrue(sample.createNewFile());

        TitleActivity activity = start(null).get();
        // A later Play start shows what's-new and clears its flag, creates the notification
        // channel, removes the samples and records last version 1.
        assertNotNull(activity.getFragmentManager().findFragmentByTag(TitleActivity.WHATS_NEW_DIALOG_KEY));
        assertFalse(Preferences.isWhatsNewQ(activity));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(activity.getString(R.string.channel_name)));
        assertFalse(BitmapUtils.hasTrainingSamples(activity));
        assertEquals(1, Preferences.getLastVersion(activity));
    }

    @Test
    public void remoteConfigStartsOnboardingOnFirstStartOnly() throws Exception {
        // The first start clears first_start, so the second start in the same test does not open
        // onboarding.
        TitleActivity first = start(null).get();
        assertEquals(OnBoardingActivity.class.getName(), next(first));
        TitleActivity second = start(null).get();
        assertFalse(OnBoardingActivity.class.getName().equals(next(second)));
    }

    @Test
    public void incomingScreenshotsShareUpgradeAndHelpIntents() {
        laterStart();
        // The screenshot_key extra reaches AssistActivity inside the share_intent extra, value
        // unchanged.
        TitleActivity activity = start(new Intent(app, TitleActivity.class).putExtra("screenshot_key", "content://shot/1")).get();
        Intent assist = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), assist.getComponent().getClassName());
        assertEquals("content://shot/1", ((Intent) assist.getParcelableExtra("share_intent")).getStringExtra("screenshot_key"));

        // An ACTION_SEND of image/png also goes to AssistActivity.
        ActivityController<TitleActivity> controller = start(new Intent(Intent.ACTION_SEND).setType("image/png"));
        assertEquals(AssistActivity.class.getName(), next(controller.get()));

        // newIntent reuses the same activity; the upgrade key opens VipUpgradeActivity.
        controller.newIntent(new Intent().putExtra(TitleActivity.UPGRADE_INTENT_KEY, true));
        assertEquals(VipUpgradeActivity.class.getName(), next(controller.get()));

        controller.newIntent(new Intent().putExtra(TitleActivity.SCREENSHOT_HELP_INTENT_KEY, true));
        // The help dialog is added by a fragment commit, which only takes effect after the looper
        // runs.
        idle();
        assertTrue(controller.get().getFragmentManager()
                .findFragmentByTag(TitleActivity.SCREENSHOT_HELP_DIALOG_KEY) instanceof ScreenshotHelpDialog);
    }

    /** As Android delivers a permission answer: the request pauses the screen, the answer comes before it resumes. */
    private static void answer(ActivityController<TitleActivity> controller, int requestCode, String permission, int... results) {
        // An answer with no results sends an empty permissions array too, as Android does when the
        // request is interrupted.
        controller.pause();
        controller.get().onRequestPermissionsResult(requestCode,
                results.length == 0 ? new String[0] : new String[] {permission}, results);
        controller.resume();
        idle();
    }

    @Test
    public void snapToGameAsksForStorageThenTheResultsBranchByRequestCode() {
        laterStart();
        fromPlayStore();
        ActivityController<TitleActivity> controller = start(null);
        TitleActivity activity = controller.get();
        // READ_MEDIA_IMAGES is the storage permission requested here; POST_NOTIFICATIONS is
        // checked with request 104.
        String storage = Manifest.permission.READ_MEDIA_IMAGES, notifications = Manifest.permission.POST_NOTIFICATIONS;

        // Storage missing: the explanation dialog, whose button makes request 102.
        activity.findViewById(R.id.snap_to_game_button).performClick();
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(TitleActivity.STORAGE_PERMISSIONS_DIALOG_KEY));
        // Pressing the dialog's positive button makes request 102.
        activity.onButtonPress(TitleActivity.STORAGE_PERMISSIONS_DIALOG_KEY, util.AlertDialogHelper.DialogButton.POSITIVE_BUTTON);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);

        // An empty answer to 102 brings up the app_settings dialog.
        answer(controller, 102, storage);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("app_settings"));

        // Granted: the snap chain goes on to the notification explanation.
        shadowOf(app).grantPermissions(storage);
        // The grant is made in the application as well as in the answer, so a later check of the
        // permission also passes.
        answer(controller, 102, storage, PackageManager.PERMISSION_GRANTED);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("notification_permissions_dialog"));

        // A grant for request 103 opens GalleryActivity.
        answer(controller, 103, storage, PackageManager.PERMISSION_GRANTED);
        assertEquals(GalleryActivity.class.getName(), next(activity));

        // Notifications granted: the overlay starts as the screen resumes (no game installed: a toast).
        answer(controller, 104, notifications, PackageManager.PERMISSION_GRANTED);
        // No game is installed, so OverlayLauncher shows the not-installed toast, as in
        // SnapToGameTest.
        assertEquals(activity.getString(R.string.toast_proper_version_not_installed), ShadowToast.getTextOfLatestToast());

        // Notifications denied with shake on: the screenshot permission screen.
        Preferences.setShakeForScreenshot(activity, true);
        // A denial for request 104 with shake on opens ScreenshotPermissionActivity with
        // switch_to_game set.
        answer(controller, 104, notifications, PackageManager.PERMISSION_DENIED);
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotPermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertTrue(permission.getBooleanExtra("switch_to_game", false));
    }

    @Test
    public void aDownloadedUpdateShowsTheRestartSnackbarWhoseActionCompletesIt() {
        laterStart();
        fromPlayStore();
        // The update manager is replaced on the application before start, so the title screen's
        // update check uses this one.
        FakeAppUpdateManager updates = new FakeAppUpdateManager(app);
        ((SnapAssistPrinotiaApplication) app).appUpdateManager = updates;
        // Offers an update with version code 2.
        updates.setUpdateAvailable(2);

        TitleActivity activity = start(null).get();
        // Start already showed the confirmation; the calls below play out acceptance and download
        // to the end.
        assertTrue(updates.isConfirmationDialogVisible());
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        // Runs the posted reaction to the finished download, which shows the restart snackbar.
        idle();

        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.popup_message_restart), text.getText().toString());
        // The snackbar's action completes the update, which shows the install splash.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
    }
}
