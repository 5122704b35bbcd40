/*
 * Runs as a foreground service that keeps an OverlayController watching for captures, with this
 * service as its CaptureListener, and shows a notification whose content depends on the start
 * intent. onStartCommand releases any earlier controller and starts a new one. It then calls
 * buildNotification, which picks either the compact capture-button view or the expanded
 * solved-word view. When a capture arrives, onCaptured stops the controller, posts a notification
 * on Android 10+ that opens TitleActivity with the screenshot URI, and stops the service. The
 * static running flag is true from onCreate until onDestroy, where the controller is released.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import capture.CaptureListener;
import capture.OverlayController;
import app.zenvedor.BitmapUtils;
import billing.AdGate;

import com.sytetor.snapcheats.common.solver.Word;

public class NiceOverlayService extends Service implements CaptureListener {

    /**
     * True from onCreate until onDestroy; it is static, so other code can read it without binding
     * to the service.
     */
    public static boolean running = false;
    private OverlayController overlayController;
    /**
     * Static, so it keeps counting across service instances in the same process; each
     * onStartCommand posts its foreground notification under a new id starting at 1.
     */
    private static int nextNotificationId = 1;

    /**
     * isCompact true gives the capture-button layout; false reads the board bitmap and word from
     * extras, so extras must be non-null then, which onStartCommand guarantees by passing
     * !isWordFeed where isWordFeed is extras != null.
     */
    private Notification buildNotification(boolean isCompact, Bundle extras) {
        // Math.random() is below 1, so the code is at most MAX_VALUE - 2 and the +1 used for older
        // versions can reach at most MAX_VALUE - 1 without overflowing.
        int targetRequestCode = (int) (Math.random() * (Integer.MAX_VALUE - 1));
        String targetAppName = getString(R.string.target_app_name);
        // Sound, lights and vibration are disabled on the channel, so repeated foreground updates
        // stay silent; recreating a channel with an existing id does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(targetAppName, targetAppName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationChannel.setDescription(targetAppName);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // setPriority only matters before Android 8; from then on the channel importance decides
        // how the notification is shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), targetAppName)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX);

        // A service has no task of its own, so starting an activity from its notification needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent triggerIntent = new Intent(this, TakeScreenshotActivity.class);
        triggerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        PendingIntent triggerPendingIntent;
        // All three branches build the same immutable activity PendingIntent and differ only in
        // the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            triggerPendingIntent = PendingIntent.getActivity(this, targetRequestCode, triggerIntent, PendingIntent.FLAG_IMMUTABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The target is an activity on every version.
            triggerPendingIntent = PendingIntent.getActivity(this, targetRequestCode + 1, triggerIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            triggerPendingIntent = PendingIntent.getActivity(this, targetRequestCode + 1, triggerIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        // CLEAR_TOP with SINGLE_TOP brings an existing TitleActivity forward instead of stacking a
        // new one when the notification body is tapped.
        Intent intent = new Intent(this, TitleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this, targetRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(launchPendingIntent);

        // The action button and the custom view's button both fire triggerPendingIntent, so either
        // one opens TakeScreenshotActivity.
        if (isCompact) {
            builder.addAction(R.drawable.wf_icon, getString(R.string.capture_screenshot), triggerPendingIntent);
            RemoteViews notificationCompactView = new RemoteViews(getPackageName(), R.layout.compact_notification);
            notificationCompactView.setTextViewText(R.id.feud_overlay_notification_button, getString(R.string.capture_screenshot));
            notificationCompactView.setOnClickPendingIntent(R.id.feud_overlay_notification_button, triggerPendingIntent);
            builder.setCustomContentView(notificationCompactView);
            builder.setContentTitle(getResources().getString(R.string.app_notification_title_2));
        } else {
            builder.setContentTitle(getResources().getString(R.string.app_notification_title_1));
            RemoteViews notificationView = new RemoteViews(getPackageName(), R.layout.prinotia_notification);
            Bitmap board = extras.getParcelable("overlay_board_bitmap");
            Word word = extras.getParcelable("overlay_word");

            // If either extra is missing, the preview and texts keep the layout defaults, but the
            // capture button is still wired below.
            if (board != null && word != null) {
                // The real board is shown for pro users or while the counter is nonzero; otherwise
                // the logo takes its place.
                if (AdGate.isPro(this) || Preferences.getProCounter(this) != 0) {
                    notificationView.setImageViewBitmap(R.id.notification_word_preview, board);
                } else {
                    notificationView.setImageViewResource(R.id.notification_word_preview, R.drawable.logo);
                }
                notificationView.setTextViewText(R.id.mainText, word.text);
                notificationView.setTextViewText(R.id.secondaryText, word.points + " " + getString(R.string.word_point_totals));
            }
            notificationView.setTextViewText(R.id.feud_overlay_notification_button, getString(R.string.capture_screenshot));
            notificationView.setOnClickPendingIntent(R.id.feud_overlay_notification_button, triggerPendingIntent);
            builder.setCustomBigContentView(notificationView);

            // Every expanded notification uses one credit after the preview choice is made, even
            // when board or word was missing; a counter of 1 shows the board once and then drops
            // to 0.
            int proCounter = Preferences.getProCounter(this);
            if (proCounter > 0) {
                Preferences.setProCounter(this, proCounter - 1);
            }
        }

        return builder.build();
    }

    @Override
    public void onCaptured(Uri screenshotUri) {
        // Stopping the controller first keeps further captures from arriving while this one is
        // handled.
        overlayController.stop();

        Intent titleActivityIntent = new Intent(this, TitleActivity.class);
        titleActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle params = new Bundle();
        params.putString("screenshot_key", screenshotUri.toString());

        titleActivityIntent.putExtras(params);

        // Below Android 10 no notification is posted and the service just stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Extras are not part of PendingIntent matching, so request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its screenshot URI with
            // the newest one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, titleActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // A separate channel with high importance keeps this alert apart from the
            // default-importance overlay channel.
            String channelId = getString(R.string.target_app_name) + " Screenshot";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelId);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setContentTitle(getString(R.string.screenshot_detected))
                    .setContentText(getString(R.string.screenshot_notification_detected))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .addAction(new NotificationCompat.Action(R.drawable.ic_notification_icon, getString(R.string.screenshot_notification_analyze), pendingIntent))
                    .setContentIntent(pendingIntent);

            // If the bitmap cannot be loaded, the notification shows only its title, text and
            // action.
            Bitmap bitmap = BitmapUtils.loadBitmapFromUri(screenshotUri, this);
            if (bitmap != null) {
                builder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap));
            }
            Notification notification = builder.build();
            // Auto-cancel removes the notification once it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The cast binds before the division, so the id is the millisecond time truncated to
            // an int and then divided by 1000, which can be negative.
            notificationManager.notify((int)System.currentTimeMillis() / 1000, notification);
            Log.d("TESTING", "onScreenshotObserved: Creating notification");
        }

        // stopSelf leads to onDestroy, which removes the foreground notification and releases the
        // controller.
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service only runs through start commands and cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the foreground notification along with the foreground state.
        stopForeground(true);
        running = false;

        // The controller is only created in onStartCommand, so it can still be null here.
        if (overlayController != null) {
            overlayController.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // with an overlay bundle the notification shows the solved word,
        // otherwise it shows the compact view with the capture button.
        Bundle extras = null;
        boolean isWordFeed;
        // A controller from an earlier start stops watching before the new one starts.
        if (overlayController != null) {
            overlayController.release();
        }
        if (intent != null && intent.getExtras() != null) {
            // getBundle returns null when the key is absent, which leaves isWordFeed false and the
            // compact view selected.
            extras= intent.getExtras().getBundle("overlay_bundle");
            overlayController = new OverlayController(this, this);
            overlayController.start();
            isWordFeed = extras != null;
        } else {
            overlayController = new OverlayController(this, this);
            overlayController.start();
            isWordFeed = false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NiceOverlayService.nextNotificationId++, buildNotification(!isWordFeed, extras));
        } else {
            // Android 14+ requires a foreground service type
            startForeground(NiceOverlayService.nextNotificationId++, buildNotification(!isWordFeed, extras), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        }

        // START_STICKY lets the system restart the service with a null intent, which takes the
        // else branch and shows the compact notification.
        return START_STICKY;
    }
}
