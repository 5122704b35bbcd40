/*
 * Tests the notification-only overlay service. The first test starts it twice with no intent,
 * checks that only one media-store observer is registered and that a capture prompt is posted. It
 * then inserts a screenshot row and expects a separate detection notification that opens that row,
 * followed by the service stopping itself and its static running flag clearing on destroy. The
 * second test starts it with a bundle holding a word and a board bitmap. It expects a different
 * foreground title and one free preview taken from the counter.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.sytetor.snapcheats.common.solver.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import capture.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
public class NiceOverlayServiceTest {
    /**
     * Application context shared by every lookup of strings, the content resolver and the
     * notification manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The builder stores the title in the notification's extras bundle, so it is read from there.
     */
    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void capturePromptThenReportsTheNextScreenshotAndStops() {
        // Installed before the service is created so the observer it registers watches the fake
        // store.
        FakeMediaStore.install();
        ServiceController<NiceOverlayService> controller = Robolectric.buildService(NiceOverlayService.class).create();
        NiceOverlayService service = controller.get();
        // running is static and is set by creation alone, before any start command.
        assertTrue(NiceOverlayService.running);
        // A null intent takes the start path with no payload, which shows the capture prompt.
        service.onStartCommand(null, 0, 1);
        // A second start leaves one watcher, not two.
        service.onStartCommand(null, 0, 2);
        // Counting observers on the images URI shows the second start reused the first
        // registration.
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

        Notification prompt = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_notification_title_2), title(prompt));
        // The first action's pending intent is unwrapped to the intent it would fire.
        Intent capture = shadowOf(prompt.actions[0].actionIntent).getSavedIntent();
        assertEquals(TakeScreenshotActivity.class.getName(), capture.getComponent().getClassName());

        // The insert into the images table fires the service's observer, and idling runs its
        // callback. As the first row in a fresh store it gets id 1, which the detection
        // notification's key must end with.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Screenshot_20261216.png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();

        // The detection notice is posted apart from the foreground one, so it is searched for by
        // title among all notifications.
        Notification detected = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .filter(n -> app.getString(R.string.screenshot_detected).equals(title(n))).findFirst().get();
        Intent open = shadowOf(detected.contentIntent).getSavedIntent();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", open.getStringExtra("screenshot_key"));
        // The service stops itself once it has reported one screenshot; destroy then clears the
        // static flag.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(NiceOverlayService.running);
    }

    @Test
    public void bundleShowsTheWordAndSpendsOneFreePreview() {
        Word word = new Word("QUIZ");
        Bundle bundle = new Bundle();
        bundle.putParcelable("overlay_word", word);
        bundle.putParcelable("overlay_board_bitmap", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // create() followed by startCommand() delivers the bundle intent to onStartCommand, as a
        // real start would.
        ServiceController<NiceOverlayService> controller = Robolectric.buildService(NiceOverlayService.class,
                new Intent().putExtra("overlay_bundle", bundle)).create().startCommand(0, 1);

        assertEquals(app.getString(R.string.app_notification_title_1), title(shadowOf(controller.get()).getLastForegroundNotification()));
        // A counter of 9 after this one start means exactly one free preview was spent.
        assertEquals(9, Preferences.getProCounter(app));
        controller.destroy();
    }
}
