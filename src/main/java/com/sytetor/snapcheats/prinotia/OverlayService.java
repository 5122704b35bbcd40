/*
 * Keeps a floating shutter bar or a word overlay (a menu bar plus a full-screen board) on top of
 * other apps, and captures the screen on request. onStartCommand reads the start intent's extras
 * and picks one of these paths: a screenshot, a permission prompt, or an overlay refresh. Every
 * path ends by putting the service in the foreground with a notification. A capture plays the
 * shutter sound and starts a MediaProjection that mirrors the display into an ImageReader.
 * onImageAvailable turns the first frame into PNG bytes, and saveScreenshot releases the
 * projection and writes them to MediaStore on a background thread. The static consent fields
 * persist across instances and must be set through setProjectionPermission before startProjection
 * can succeed. onCaptured receives a captured image's Uri, hands it on to an activity or a
 * notification, and stops the service.
 */
package com.sytetor.snapcheats.prinotia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import billing.AdGate;
import analytics.Analytics;
import capture.CaptureListener;
import capture.OverlayController;
import app.zenvedor.BitmapUtils;
import app.overlay.OverlayLauncher;
import shake.ShakeDetector;
import store.StoreType;

import com.sytetor.snapcheats.common.solver.Word;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.Buffer;

public class OverlayService extends Service implements CaptureListener, ShakeDetector.ShakeListener, ImageReader.OnImageAvailableListener {

    /**
     * Set by startProjection and read by onImageAvailable for the real display size; the other
     * methods fetch their own local WindowManager.
     */
    private WindowManager windowManager;
    /**
     * Non-null only while the shutter bar is shown; shutterView holds the view that was actually
     * added to the window, and the word-overlay branch of updateOverlay clears both.
     */
    private ShutterOverlayView shutterOverlay;
    private View shutterView;
    private WordOverlay wordOverlay;
    /**
     * The last arguments given to updateOverlay, kept so onConfigurationChanged can rebuild the
     * same overlay.
     */
    private boolean overlayWithWord;
    private Bundle overlayBundle;
    /**
     * Turned true when a capture starts and never reset in this class, so one instance runs at
     * most one notification or shake capture.
     */
    private boolean screenshotTaken = false;
    /**
     * Lets onImageAvailable save only one frame per capture. It is cleared by
     * takeScreenshotFromNotification and set once an image is acquired.
     */
    private boolean imageHandled = false;
    /**
     * Chooses in onCaptured between posting a notification and starting the activities directly.
     */
    private boolean inAppScreenshot = false;
    private MediaPlayer shutterPlayer;
    private OverlayController overlayController;

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    /**
     * Returned by onBind; the binder type declares no methods of its own.
     */
    private final IBinder binder = new OverlayBinder();

    /**
     * The static consent fields outlive any single service instance, so consent given before the
     * service exists is still available to startProjection later.
     */
    private static int resultCode;
    private static Intent resultData;
    private static boolean permissionGranted = false;
    private static boolean running = false;

    /**
     * Builds the foreground notification. When basicNotification is true it shows the compact
     * screenshot button. When false it builds a big view from the board bitmap and word in
     * overlayBundle, so overlayBundle must then be non-null. onStartCommand guarantees this by
     * passing !overlayWithWord, and overlayWithWord is true only when the bundle is present.
     */
    private Notification buildNotification(boolean basicNotification, Bundle overlayBundle) {
        String channelId = getString(R.string.app_name);
        // A fresh random request code gives each build its own PendingIntents. The largest value
        // is Integer.MAX_VALUE - 2, so intentId + 1 cannot overflow.
        int intentId = (int)(Math.random() * (Integer.MAX_VALUE - 1));
        PendingIntent takeScreenshotIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A quiet channel with no sound, lights or vibration, using the app name as both id
            // and name.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationChannel.setDescription(channelId);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setSmallIcon(R.drawable.ic_snap_assist_notification)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(NotificationCompat.PRIORITY_MAX);


        Intent screenshotActivityIntent;
        // On Android 10+ the button opens TakeScreenshotActivity. Earlier versions send this
        // service an intent carrying take_screenshot, which onStartCommand routes to the
        // permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            screenshotActivityIntent = new Intent(this, TakeScreenshotActivity.class);
            screenshotActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            screenshotActivityIntent = new Intent(this, OverlayService.class);
            screenshotActivityIntent.putExtra("take_screenshot", true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            takeScreenshotIntent = PendingIntent.getActivity(this, intentId, screenshotActivityIntent, PendingIntent.FLAG_IMMUTABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a PendingIntent that starts a service in the background must go
            // through getForegroundService. onStartCommand then calls startForeground on every
            // path.
            takeScreenshotIntent = PendingIntent.getForegroundService(this, intentId + 1, screenshotActivityIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            takeScreenshotIntent = PendingIntent.getService(this, intentId + 1, screenshotActivityIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        Intent launchActivity = new Intent(this, TitleActivity.class);
        // Tapping the notification body brings up TitleActivity, reusing an existing instance
        // instead of stacking a new one.
        launchActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent launchActivityPendingIntent = PendingIntent.getActivity(this, intentId, launchActivity, PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.setContentIntent(launchActivityPendingIntent);

        if (basicNotification) {
            notificationBuilder.addAction(R.drawable.ic_photo_white, getString(R.string.take_screenshot_notification), takeScreenshotIntent);

            RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_simple);
            expandedView.setTextViewText(R.id.screenshot_button, getString(R.string.take_screenshot_notification));
            expandedView.setOnClickPendingIntent(R.id.screenshot_button, takeScreenshotIntent);

            notificationBuilder.setCustomContentView(expandedView);
            notificationBuilder.setContentTitle(getResources().getString(R.string.your_word_reader_is_running));
        } else {
            notificationBuilder.setContentTitle(getResources().getString(R.string.word_ready_title));

            RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_complex);

            Bitmap bitmap = overlayBundle.getParcelable("overlay_board_bitmap");
            Word word = overlayBundle.getParcelable("overlay_word");

            if (bitmap != null && word != null) {
                // A non-pro user whose pro counter is zero sees the remove-ads image in place of
                // the board picture.
                if (!AdGate.isPro(this) && AppUtils.getProCounter(this) == 0) {
                    expandedView.setImageViewResource(R.id.overlay_picture, R.drawable.remove_ads_box);

                } else {
                    expandedView.setImageViewBitmap(R.id.overlay_picture, bitmap);
                }

                expandedView.setTextViewText(R.id.notification_title, word.text);

                expandedView.setTextViewText(R.id.position_button, word.points + " " + getString(R.string.press_to_view));
            }

            expandedView.setTextViewText(R.id.screenshot_button, getString(R.string.take_screenshot_notification));

            expandedView.setOnClickPendingIntent(R.id.screenshot_button, takeScreenshotIntent);

            notificationBuilder.setCustomBigContentView(expandedView);

            // For the GOOGLE store, each word notification uses up one pro counter unit, and the
            // counter never goes below zero: for example, 2 becomes 1, and 0 stays 0.
            if (((SnapAssistPrinotiaApplication)getApplicationContext()).getUpdateSource() == StoreType.GOOGLE) {
                int proCount = AppUtils.getProCounter(this);

                if (proCount > 0) {
                    proCount --;

                    AppUtils.setProCounter(this, proCount);
                }
            }
        }

        return notificationBuilder.build();
    }

    private static int notificationId = 1;

    /**
     * Records the projection consent result. hasProjectionPermission then reports true until
     * onDestroy clears it on Android 14+.
     */
    public static void setProjectionPermission(int resultCode, Intent data) {
        permissionGranted = true;
        OverlayService.resultCode = resultCode;
        resultData = data;
    }

    public static boolean hasProjectionPermission() {
        return permissionGranted;
    }

    /**
     * True from onCreate to onDestroy of an instance, as NiceOverlayService.running.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * Creates the projection from the stored consent, then an ImageReader the size of the real
     * screen with RGBA_8888 pixels and room for 2 images. It then creates a virtual display that
     * renders into the reader's surface. Passing a null handler to the listener delivers
     * onImageAvailable on the calling thread's looper.
     */
    private void startProjection() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        windowManager =
                (WindowManager) getSystemService(WINDOW_SERVICE);

        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);

        // If the system or the app stops the projection, the virtual display is released with it.
        MediaProjection.Callback callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
            }
        };

        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);

        imageReader = ImageReader.newInstance(size.x, size.y,
                PixelFormat.RGBA_8888, 2);

        imageReader.setOnImageAvailableListener(this, null);

        try {
            // The callback is registered before createVirtualDisplay, which recent Android
            // versions require. A SecurityException leaves no display, so no frame arrives and
            // nothing is saved.
            mediaProjection.registerCallback(callback, null);

            virtualDisplay = mediaProjection.createVirtualDisplay("snapassist",
                    size.x, size.y, getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
                            | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    imageReader.getSurface(), null, null);
        } catch (SecurityException exception) {
            Analytics.logEvent(this, "user_interaction", "screenshot_taken", "security_exception");

            releaseProjection();
        }
    }

    /**
     * Stops the projection and closes the reader. The reader goes first in neither order, but
     * closing it ends any further onImageAvailable callbacks for this capture.
     */
    private void releaseProjection() {
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Runs one capture per instance, with screenshotTaken as the guard. It clears imageHandled so
     * the next frame is saved, then starts the projection 500 ms after the shutter sound on the
     * main looper.
     */
    private void takeScreenshotFromNotification() {
        if (!screenshotTaken) {
            Analytics.logEvent(this, "user_interaction", "screenshot_taken", "notification");

            screenshotTaken = true;
            imageHandled = false;

            try {
                // A player in an illegal state only loses the sound; the capture still goes ahead.
                shutterPlayer.start();
            } catch (IllegalStateException exception) {
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startProjection();
                }
            }, 500);
        }
    }

    /**
     * The projection is released before the write so no further frames arrive, and the PNG bytes
     * are handed to a worker thread.
     */
    private void saveScreenshot(final byte[] pngBytes) {
        releaseProjection();

        // Write out the screenshot in a background thread so it's not done on the UI thread
        Thread saveThread = new Thread() {
            @Override
            public void run() {
                // Uses the first of these folders that already exists under external storage,
                // falling back to Pictures/Screenshots/ and creating it.
                String[] possibleFolders = {"Pictures/Screenshots/", "Screenshots/", "DCIM/Screenshots/"};
                String path = Environment.getExternalStorageDirectory().toString() + "/";
                String folder = possibleFolders[0];

                for(int i = 0; i < possibleFolders.length; i++) {
                    if (new File(path + possibleFolders[i]).isDirectory()) {
                        folder = possibleFolders[i];
                        break;
                    }
                }

                File folderObj = new File(path + folder);
                if (!folderObj.isDirectory()) {
                    folderObj.mkdirs();
                }

                Long now = System.currentTimeMillis();
                // The name uses whole seconds: for example, 1234567 ms gives
                // snap_assist_screenshot_1234.png.
                Long now_seconds = now/1000;
                String fileName = "snap_assist_screenshot_" + now_seconds.toString() + ".png";

                try {
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

                    // Android 10+ takes a path relative to the storage root. Older versions take
                    // the absolute file path in DATA.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
                    } else {
                        values.put(MediaStore.MediaColumns.DATA, path + folder + fileName);
                    }

                    // Any failure here, from the insert to the write, is caught and logged, so the
                    // screenshot is simply not saved.
                    Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    OutputStream fos = resolver.openOutputStream(imageUri);
                    fos.write(pngBytes);
                    fos.flush();
                    fos.close();
                } catch (Exception ex) {
                    Log.e(getClass().getSimpleName(), "Exception writing out screenshot", ex);
                }
            }
        };
        saveThread.start();
    }

    /**
     * A shake captures only when the shake setting is on, consent is already stored, and this
     * instance has not captured yet. Unlike the notification path, it starts the projection at
     * once and leaves imageHandled as it is.
     */
    @Override
    public void onShake() {
        if (AppUtils.isShakeForScreenshot(getApplicationContext())
                && permissionGranted && !screenshotTaken) {
            Analytics.logEvent(this, "user_interaction", "screenshot_taken", "shake");

            screenshotTaken = true;

            try {
                shutterPlayer.start();
            } catch (IllegalStateException ise) {
                Log.e("ShutterMediaPlayer", ise.getMessage());
            }

            startProjection();
        }
    }

    /**
     * Called with the Uri of a captured image. It stops the controller, passes the Uri to
     * TitleActivity under screenshot_key, and stops the service on every branch.
     */
    @Override
    public void onCaptured(Uri uri) {
        overlayController.stop();

        Intent intent = new Intent(this, TitleActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle data = new Bundle();
        data.putString("screenshot_key", uri.toString());

        intent.putExtras(data);

        // On Android 10+ and outside the in-app flow, the user opens the result from a
        // high-importance notification instead of an activity started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !inAppScreenshot) {
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String analyze_channel = getString(R.string.app_name) + " Screenshot";

            NotificationManager mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(analyze_channel,
                    analyze_channel, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(analyze_channel);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mNotificationManager.createNotificationChannel(mChannel);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), analyze_channel)
                            .setSmallIcon(R.drawable.ic_snap_assist_notification)
                            .setContentTitle(getString(R.string.screenshot_ready))
                            .setContentText(getString(R.string.analyze_screenshot))
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .addAction(
                                    new NotificationCompat.Action(
                                            R.drawable.ic_snap_assist_notification,
                                            getString(R.string.open_notification_button),
                                            pendingIntent));

            // The screenshot is shown as a big picture only if it loads; otherwise the
            // notification keeps just its text and action.
            Bitmap screenshotBitmap = BitmapUtils.loadBitmapFromUri(uri, this);

            if (screenshotBitmap != null) {
                final NotificationCompat.Style bigPicStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(screenshotBitmap);
                notificationBuilder.setStyle(bigPicStyle);
            }

            Notification notification = notificationBuilder.build();

            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

            int newId = (int) System.currentTimeMillis()/1000;

            mNotificationManager.notify(newId, notification);
        } else {

            // In the in-app flow, TakeScreenshotActivity receives the Uri under
            // EXTRA_SHOULD_FINISH and is started before TitleActivity.
            if (inAppScreenshot) {
                Intent mainIntent = new Intent(this, TakeScreenshotActivity.class);

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle mainData = new Bundle();
                mainData.putString(TakeScreenshotActivity.EXTRA_SHOULD_FINISH, uri.toString());
                mainIntent.putExtras(mainData);

                startActivity(mainIntent);
            }

            startActivity(intent);
        }

        // Ends the service; onDestroy then removes the overlays and, on Android 14+, clears the
        // stored consent.
        stopSelf();
    }

    // Sends the broadcast that closes system dialogs.
    public void dismissSystemDialogs() {
        // Pre Android 10 only
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Shows one of two overlays and removes the other. Word mode reads the word, position, size
     * and fast-play flag from the bundle, so the bundle must be non-null. Shutter mode ignores the
     * bundle.
     */
    public void updateOverlay(boolean overlayWithWord, Bundle overlayBundle) {
        this.overlayWithWord = overlayWithWord;
        this.overlayBundle = overlayBundle;

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Used as the y position of the top bar, so the bar sits one launcher button below the top
        // edge.
        int offset = OverlayLauncher.getButtonSizePx(OverlayService.this);

        if (overlayWithWord) {
            Word word = overlayBundle.getParcelable("overlay_word");
            int xPosition = overlayBundle.getInt("overlay_x_position");
            int yPosition = overlayBundle.getInt("overlay_y_position");
            int size = overlayBundle.getInt("overlay_size");
            boolean isFastPlay = overlayBundle.getBoolean("overlay_is_fast_play");

            // A word already on screen is replaced, not covered.
            if (wordOverlay != null) {
                windowManager.removeView(wordOverlay.getMenuView());
                windowManager.removeView(wordOverlay.getBoardContainer());
            }

            wordOverlay = new WordOverlay(OverlayService.this, word, xPosition, yPosition, size, isFastPlay);

            // Below Android 8 the overlay uses TYPE_PHONE; from Android 8 on, overlays from other
            // apps must use TYPE_APPLICATION_OVERLAY.
            int OverlayType = WindowManager.LayoutParams.TYPE_PHONE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                OverlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    0,
                    offset,
                    OverlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );

            params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;

            params.setTitle(getResources().getString(R.string.word_box_tools_title));

            windowManager.addView(wordOverlay.getMenuView(), params);

            WindowManager.LayoutParams boardParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    OverlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT
            );

            boardParams.gravity = Gravity.FILL;

            windowManager.addView(wordOverlay.getBoardContainer(), boardParams);

            // The shutter bar is removed only after the word overlay has been added, so one of the
            // two overlays stays on screen throughout.
            if (shutterOverlay != null) {
                shutterOverlay.onClose();
                windowManager.removeView(shutterOverlay.getView());
                shutterOverlay = null;
                shutterView = null;
            }

            // Each word overlay shown uses up one pro counter unit, stopping at zero: for example,
            // 3 becomes 2.
            int proCount = AppUtils.getProCounter(this);

            if (proCount > 0) {
                proCount --;

                AppUtils.setProCounter(this, proCount);
            }
        } else {
            int OverlayType = WindowManager.LayoutParams.TYPE_PHONE;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                OverlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    0,
                    offset,
                    OverlayType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT
            );

            params.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;

            params.setTitle(getResources().getString(R.string.word_box_tools_title));

            // A shutter already on screen is replaced, not covered.
            if (shutterView != null) {
                windowManager.removeView(shutterView);
            }

            shutterOverlay = new ShutterOverlayView(OverlayService.this);

            shutterView = shutterOverlay.getView();

            windowManager.addView(shutterView, params);

            // Both word views are removed and the reference dropped, so a later word update will
            // not try to remove them again.
            if (wordOverlay != null) {
                windowManager.removeView(wordOverlay.getMenuView());
                windowManager.removeView(wordOverlay.getBoardContainer());
                wordOverlay = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class OverlayBinder extends Binder {
    }

    /**
     * Rebuilds only the shutter bar. A non-null shutterView means the last updateOverlay call was
     * in shutter mode, so overlayWithWord is false and the same bar comes back. Clearing
     * shutterView first keeps updateOverlay from removing the view a second time.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (shutterView != null) {
            windowManager.removeView(shutterView);
            shutterView = null;

            updateOverlay(overlayWithWord, overlayBundle);
        }
    }

    @Override
    public void onCreate() {
        // The theme is set before super.onCreate so that views built by this service pick it up.
        setTheme(R.style.AppTheme_Dark);

        super.onCreate();
        running = true;

        // The shutter sound is loaded once per instance and released in onDestroy.
        shutterPlayer = MediaPlayer.create(OverlayService.this, R.raw.shutter);

        // The service acts as both the context and the listener, so shakes arrive in onShake for
        // as long as the service lives.
        ShakeDetector.init(OverlayService.this, OverlayService.this);
        ShakeDetector.start();
    }

    @Override
    public void onDestroy() {
        // Takes the service out of the foreground and removes its notification before the overlays
        // are torn down.
        stopForeground(true);
        running = false;

        // On Android 14+ the stored consent is cleared, so hasProjectionPermission reports false
        // on the next start and a new consent is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On Android 14+ the projection permission is dropped when the service stops
            OverlayService.permissionGranted = false;
            OverlayService.resultCode = 0;
            OverlayService.resultData = null;
        }

        shutterPlayer.release();

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (shutterOverlay != null) {
            shutterOverlay.onClose();
            shutterOverlay = null;
        }

        if (shutterView != null) {
            windowManager.removeView(shutterView);
        }

        if (wordOverlay != null) {
            // The board is refreshed before both word views are removed from the window.
            wordOverlay.refreshBoard();
            windowManager.removeView(wordOverlay.getMenuView());
            windowManager.removeView(wordOverlay.getBoardContainer());
        }

        // The detector is stopped before it is released, matching the init and start calls in
        // onCreate.
        ShakeDetector.stop();
        ShakeDetector.release();

        if (overlayController != null) {
            overlayController.release();
        }
    }

    /**
     * Saves the first frame after a capture starts. imageHandled is set only once an image has
     * been acquired, so a null image lets a later callback try again. The 100 ms sleep blocks the
     * callback thread before acquireLatestImage, which skips any older queued frames.
     */
    @Override
    public void onImageAvailable(ImageReader reader) {
        if (!imageHandled) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {

            }

            Image image = imageReader.acquireLatestImage();
            Bitmap bitmap = null;

            if (image != null) {
                imageHandled = true;

                int width;
                int height = 0;

                Point size = new Point();
                windowManager.getDefaultDisplay().getRealSize(size);
                width = size.x;
                height = size.y;

                Image.Plane[] planes = image.getPlanes();
                Buffer buffer = planes[0].getBuffer();

                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be wider than the screen. For example, width 1080 with pixelStride 4
                // and rowStride 4352 gives rowPadding 32, so bitmapWidth = 1080 + 32/4 = 1088. A
                // buffer limit of 4352 × 2400 = 10,444,800 then gives bitmapHeight = 10,444,800 /
                // 1088 / 4 = 2400.
                int rowPadding = rowStride - (pixelStride * width);

                int bitmapWidth;
                int bitmapHeight;

                bitmapWidth = width + rowPadding / pixelStride;
                // The division by 4 matches the 4 bytes per pixel of the RGBA_8888 reader.
                bitmapHeight = buffer.limit() / bitmapWidth / 4;

                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);

                image.close();

                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                    // Crops away the padding columns. The height is capped by bitmapHeight so the
                    // crop never reaches past the padded bitmap.
                    Bitmap subsetBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, Math.min(height, bitmapHeight));

                    // PNG is lossless, so the quality value of 100 has no effect here.
                    subsetBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                    saveScreenshot(byteArrayOutputStream.toByteArray());
                }
            }
        }
    }

    /**
     * Reads the start intent's extras to choose a path. force_take_screenshot restarts the
     * controller and captures, with about 1 s in total before the projection starts.
     * take_screenshot either prompts for consent and stops, or captures after about 1.5 s.
     * force_take_screenshot_in_our_app captures in the in-app flow. Anything else, including a
     * null intent, restarts the controller and shows an overlay unless the store is GOOGLE.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle overlayBundle = null;
        boolean overlayWithWord = false;

        StoreType storeType = ((SnapAssistPrinotiaApplication)getApplicationContext()).getUpdateSource();

        if (intent != null) {
            if (intent.getExtras() != null) {
                overlayBundle = intent.getExtras().getBundle("overlay_bundle");

                // A bundle under overlay_bundle means a word overlay; its absence means the
                // shutter bar.
                if (overlayBundle != null) {
                    overlayWithWord = true;
                } else {
                    overlayWithWord = false;
                }

                if (intent.hasExtra("force_take_screenshot") && intent.getBooleanExtra("force_take_screenshot", false)) {
                    // A controller from an earlier start stops watching before the new one starts.
                    if (overlayController != null) {
                        overlayController.release();
                    }
                    overlayController = new OverlayController(this, this);
                    overlayController.start();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // On Android 14+ the screenshot is handled as one taken from inside the app
                        inAppScreenshot = true;
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takeScreenshotFromNotification();
                        }
                    }, 500);
                } else if (intent.hasExtra("take_screenshot")) {
                    // Without stored consent, the controller is stopped and the user is sent to
                    // ScreenshotPermissionActivity. Android 10+ does this through a notification;
                    // older versions start the activity directly.
                    if (!hasProjectionPermission()) {
                        dismissSystemDialogs();

                        if (overlayController != null) {
                            overlayController.stop();
                        }

                        Intent mainIntent = new Intent(this, ScreenshotPermissionActivity.class);
                        mainIntent.putExtra("switch_to_game_and_take_screenshot", true);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            String permissionChannel = getString(R.string.app_name) + " Permissions";

                            NotificationManager mNotificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = new NotificationChannel(permissionChannel,
                                    permissionChannel, NotificationManager.IMPORTANCE_HIGH);
                            mChannel.setDescription(permissionChannel);
                            mChannel.setSound(null, null);
                            mChannel.enableLights(false);
                            mChannel.enableVibration(false);
                            mNotificationManager.createNotificationChannel(mChannel);

                            Notification notification =
                                    new NotificationCompat.Builder(getApplicationContext(), permissionChannel)
                                            .setSmallIcon(R.drawable.ic_snap_assist_notification)
                                            .setContentTitle(getString(R.string.screenshot_needed))
                                            .setStyle(new NotificationCompat.BigTextStyle()
                                                    .bigText(getString(R.string.screenshot_permission_error)))
                                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                                            .addAction(
                                                    new NotificationCompat.Action(
                                                            R.drawable.ic_snap_assist_notification,
                                                            getString(R.string.open_notification_button),
                                                            pendingIntent))
                                            .build();

                            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

                            int id = (int) System.currentTimeMillis()/1000;

                            mNotificationManager.notify(id, notification);
                        } else {
                            startActivity(mainIntent);
                        }

                        // stopSelf does not end this call, so the startForeground below still runs
                        // before the service stops.
                        stopSelf();
                    } else {
                        // With consent stored, the screenshot is taken 1000 ms later on top of the
                        // 500 ms delay in takeScreenshotFromNotification.
                        dismissSystemDialogs();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                takeScreenshotFromNotification();
                            }
                        }, 1000);
                    }
                } else if (intent.hasExtra("force_take_screenshot_in_our_app") && intent.getBooleanExtra("force_take_screenshot_in_our_app", false)) {
                    inAppScreenshot = true;

                    // Unlike the other capture paths, this one neither restarts the controller nor
                    // adds an extra delay.
                    takeScreenshotFromNotification();
                } else {
                    if (overlayController != null) {
                        overlayController.release();
                    }
                    overlayController = new OverlayController(this, this);
                    overlayController.start();

                    if (storeType != StoreType.GOOGLE) {
                        updateOverlay(overlayWithWord, overlayBundle);
                    }
                }
            } else {
                if (overlayController != null) {
                    overlayController.release();
                }
                overlayController = new OverlayController(this, this);
                overlayController.start();

                if (storeType != StoreType.GOOGLE) {
                    updateOverlay(false, null);
                }
            }
        } else {
            // A START_STICKY restart delivers a null intent, which ends up here with the plain
            // shutter bar.
            if (overlayController != null) {
                overlayController.release();
            }
            overlayController = new OverlayController(this, this);
            overlayController.start();

            if (storeType != StoreType.GOOGLE) {
                updateOverlay(false, null);
            }
        }

        // The notification id increases with every start. On Android 14+ the foreground type is
        // chosen from stored consent: media projection when consent is present, special use
        // otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(OverlayService.notificationId++, buildNotification(!overlayWithWord, overlayBundle));
        } else {
            // Without stored consent the system refuses the media projection type.
            startForeground(OverlayService.notificationId++, buildNotification(!overlayWithWord, overlayBundle),
                    hasProjectionPermission() ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION : ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        }

        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // service gets a null intent, handled by the else branch above.
        return START_STICKY;
    }
}
