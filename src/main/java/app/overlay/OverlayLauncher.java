package app.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.sytetor.snapcheats.prinotia.NiceOverlayService;
import com.sytetor.snapcheats.prinotia.OverlayService;
import com.sytetor.snapcheats.prinotia.Preferences;
import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;
import app.util.PackageUtils;

import java.util.List;

/*
 * Class that handles the different ways of launching a game
 *
 */
public abstract class OverlayLauncher {

    public static String getPrinotiaPackage(android.content.Context context) {
        // The full package is chosen whenever it is installed, even if the free one is installed
        // too.
        String PRINOTIA_FREE_PACKAGE = "com.hbwares.prinotia.free";
        String PRINOTIA_FULL_PACKAGE = "com.hbwares.prinotia.full";

        return isFullVersionInstalled(context) ? PRINOTIA_FULL_PACKAGE : PRINOTIA_FREE_PACKAGE;
    }

    public static int getButtonSizePx(android.content.Context context)
    {
        // This just hard codes the size in DIU
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in dp follows the current orientation. Example: 1080 px at density 3.0 is 360 dp,
        // below 533, so the result is 50 dp = 150 px.
        float deviceWidthDP = metrics.widthPixels / metrics.density;

        // We don't show the overlay in landscape orientation on tablets
        boolean tablet = deviceWidthDP >= 533;

        if (!tablet) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, metrics);
        }

        // Example: 1600 px at density 2.0 is 800 dp, so the device counts as a tablet and gets 100
        // dp = 200 px in portrait, 0 otherwise. A phone held sideways can also reach 533 dp.
        if (context.getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_PORTRAIT) {
            return 0;
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, metrics);
    }

    /**
     *
     * Checks whether the user has the full version installed
     *
     * @return TRUE if the full version of Prinotia is installed
     */
    public static boolean isFullVersionInstalled(android.content.Context context) {
        String PRINOTIA_FULL_PACKAGE = "com.hbwares.prinotia.full";
        return PackageUtils.isPackageInstalled(context, PRINOTIA_FULL_PACKAGE);
    }

    /**
     * Method: startOverlay
     * Description: takes whatever steps are necessary to launch from the fully-working overlay
     *
     * @param context
     * @param extras Bundle containing any stored data that should be passed to the overlay service.
     * @param forcePartialScreenshot flag passed to the overlay service to force taking a screenshot
     */
    public static void startOverlay(Context context, Bundle extras, boolean forcePartialScreenshot) {
        // See if Prinotia is installed, and launch it if so
        boolean startedPrinotia = true;
        String prinotiaPackage = OverlayLauncher.getPrinotiaPackage(context);

        boolean shouldUseNiceService = false;
        // The application context must be this application class, or the cast throws.
        SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication)context.getApplicationContext();
        PermissionHelper helper = application.getPermissionHelper();

        // Use NiceOverlayService only on Android 14+ when Shake for Screenshot is disabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                !Preferences.isShakeForScreenshot(context)) {
            shouldUseNiceService = true;
        }

        if (PackageUtils.isPackageInstalled(context, prinotiaPackage)) {
            ActivityManager mActivityManager =
                    (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Only the two most recent tasks are examined.
            List<ActivityManager.RecentTaskInfo> tasks = mActivityManager.getRecentTasks(2, 0);

            startedPrinotia = false;

            // Move an existing Prinotia task to the front instead of launching it again
            for (ActivityManager.RecentTaskInfo taskInfo : tasks) {
                if (taskInfo.baseIntent.getComponent().getPackageName().equals(prinotiaPackage)) {
                    // Found Prinotia
                    int taskId = taskInfo.id;

                    // MOVE_TASK_WITH_HOME places the home screen behind the task, so Back returns
                    // to home.
                    if (taskId != -1) {
                        // Got a valid task ID
                        mActivityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
                        startedPrinotia = true;

                        // When notification permission is lacking, the game is still brought
                        // forward but no overlay service is started.
                        if (!helper.lacksNotificationPermission()) {
                            Intent launchOverlay;

                            // Use NiceOverlayService for Android 14+ if available, otherwise fall back to OverlayService
                            if (shouldUseNiceService) {
                                launchOverlay = new Intent(context, NiceOverlayService.class);
                            } else {
                                launchOverlay = new Intent(context, OverlayService.class);
                            }

                            if (extras != null) {
                                launchOverlay.putExtra("overlay_bundle", extras);
                            }
                            launchOverlay.putExtra("force_take_screenshot", forcePartialScreenshot);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // From Android 8, the started service must call startForeground
                                // shortly after, or the system stops the app.
                                context.startForegroundService(launchOverlay);
                            } else {
                                context.startService(launchOverlay);
                            }
                        }
                    }
                }
            }

            // Still false when the game is installed but neither examined task belongs to it.
            if (!startedPrinotia) {
                // Try to launch Prinotia
                try {
                    // The service starts before the game activity and keeps running even if the
                    // launch below fails.
                    if (!helper.lacksNotificationPermission()) {
                        Intent launchOverlay;

                        // Use NiceOverlayService for Android 14+ if available, otherwise fall back to OverlayService
                        if (shouldUseNiceService) {
                            launchOverlay = new Intent(context, NiceOverlayService.class);
                        } else {
                            launchOverlay = new Intent(context, OverlayService.class);
                        }

                        if (extras != null) {
                            launchOverlay.putExtra("overlay_bundle", extras);
                        }
                        launchOverlay.putExtra("force_take_screenshot", forcePartialScreenshot);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(launchOverlay);
                        } else {
                            context.startService(launchOverlay);
                        }
                    }

                    // getLaunchIntentForPackage can return null. The resulting
                    // NullPointerException is caught below and reported with a toast.
                    Intent prinotia = context.getPackageManager().getLaunchIntentForPackage(prinotiaPackage);
                    // NEW_TASK is required because context need not be an Activity.
                    prinotia.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(prinotia);
                } catch (Exception ex) {
                    // Couldn't launch Prinotia
                    Toast.makeText(context, context.getString(R.string.toast_couldnt_run_prinotia),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Prinotia isn't installed
            Toast.makeText(context, context.getString(R.string.toast_proper_version_not_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
