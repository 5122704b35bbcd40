/*
 * Tests the floating overlay service. It covers the shutter window with its screenshot button, the
 * word windows built from a solved-word bundle, and screen capture through media projection.
 * OverlayTestHost makes capture testable: its FrameReader shadow, installed through @Config,
 * supplies a solid frame, and consent() supplies a fake projection token. Setup creates and
 * destroys a service first so each test starts with no stored consent. The controller field lets
 * @After destroy whatever service a test left running. Windows are counted through the window
 * manager's shadow, and notifications are matched by title or by the intent behind an action.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.sytetor.snapcheats.common.solver.Word;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

import capture.FakeMediaStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OverlayTestHost.FrameReader.class)
public class OverlayServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ServiceController<OverlayService> controller;

    private OverlayService create() {
        controller = Robolectric.buildService(OverlayService.class).create();
        return controller.get();
    }

    /** Installed from Amazon's store, where the shutter window shows; no capture consent left over. */
    @Before
    public void otherStoreNoConsent() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        // Registers the shutter sound with the shadow media player so playing it can succeed.
        OverlayTestHost.shutterSoundPlays(app);
        // A stopped service drops the consent on Android 14+.
        Robolectric.buildService(OverlayService.class).create().destroy();
    }

    @After
    public void destroy() {
        // Null when no service was created through create(), or when the test already destroyed
        // it.
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The shadow keeps every view the service added to the window manager and has not removed, so
     * its size is the number of open overlay windows.
     */
    private List<View> windows(OverlayService service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Searches all posted notifications, not just the foreground one, and fails with the missing
     * title when none matches.
     */
    private Notification posted(int titleId) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (app.getString(titleId).equals(title(n))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + app.getString(titleId));
    }

    /**
     * Unwraps an action's pending intent to the intent it would start.
     */
    private static Intent target(Notification.Action action) {
        return shadowOf(action.actionIntent).getSavedIntent();
    }

    @Test
    public void withoutIntentShowsShutterWindowAndScreenshotNotification() {
        OverlayService service = create();
        // isRunning() is already true after creation, before any start command.
        assertTrue(OverlayService.isRunning());
        service.onStartCommand(null, 0, 1);
        // Without consent the service may not claim media projection.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, service.getForegroundServiceType());
        // A second start leaves one shutter window and one watcher.
        service.onStartCommand(null, 0, 2);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());

        // One window after two starts means the second start did not add another shutter.
        assertEquals(1, windows(service).size());
        View shutter = windows(service).get(0);
        // With no consent stored, a tap on the small screenshot button must leave the bubble view
        // visible.
        shutter.findViewById(R.id.button_take_screenshot_mini).performClick();
        assertEquals(View.VISIBLE, shutter.findViewById(R.id.ftr_bubble).getVisibility());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.your_word_reader_is_running), title(notification));
        assertEquals(TakeScreenshotActivity.class.getName(), target(notification.actions[0]).getComponent().getClassName());

        // The close button makes the service stop itself. Destroying it afterwards must remove the
        // shutter window and clear the running flag.
        shutter.findViewById(R.id.button_cf_bot).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Cleared so the @After method does not destroy the service a second time.
        controller = null;
        assertFalse(OverlayService.isRunning());
        assertTrue(windows(service).isEmpty());
    }

    @Test
    public void bundleReplacesShutterWithWordWindowsAndSpendsOneFreePreview() {
        OverlayService service = create();
        service.onStartCommand(null, 0, 1);
        Word word = new Word("QUIZ");
        // The points set here produce the info line, word then points: "QUIZ - 7".
        word.points = 7;
        Bundle bundle = new Bundle();
        bundle.putParcelable("overlay_word", word);
        bundle.putParcelable("overlay_board_bitmap", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        bundle.putInt("overlay_size", 300);
        // The plain start runs first so the shutter window exists before the word bundle arrives.
        service.onStartCommand(new Intent().putExtra("overlay_bundle", bundle), 0, 2);

        // The bundle opens two windows with the word info in the first, and one free preview is
        // spent from the counter.
        assertEquals(2, windows(service).size());
        TextView info = windows(service).get(0).findViewById(R.id.wordInfo);
        assertEquals("QUIZ - 7", info.getText().toString());
        assertEquals(9, Preferences.getProCounter(app));
        assertEquals(app.getString(R.string.word_ready_title), title(shadowOf(service).getLastForegroundNotification()));
        // A second word replaces the first.
        service.onStartCommand(new Intent().putExtra("overlay_bundle", bundle), 0, 3);
        // Still two after a second bundle, so the first word's windows were removed before the new
        // ones were added.
        assertEquals(2, windows(service).size());

        // The shutter window is gone: rotating must not remove it again; closing the word brings it back.
        service.onConfigurationChanged(new Configuration());
        windows(service).get(0).findViewById(R.id.overlayCloseButton).performClick();
        // One second of looper time lets any delayed work posted by the close run. Afterwards
        // exactly one window remains, with its top view visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, windows(service).size());
        assertEquals(View.VISIBLE, windows(service).get(0).findViewById(R.id.top).getVisibility());
        controller.destroy();
        controller = null;
        assertTrue(windows(service).isEmpty());
    }

    @Test
    public void takeScreenshotWithoutConsentAsksForItAndStops() {
        OverlayService service = create();
        // Asks for a capture while no consent is stored.
        service.onStartCommand(new Intent().putExtra("take_screenshot", true), 0, 1);

        Notification asked = posted(R.string.screenshot_needed);
        Intent consent = target(asked.actions[0]);
        assertEquals(ScreenshotPermissionActivity.class.getName(), consent.getComponent().getClassName());
        // The consent screen is told to switch back and capture once consent is given.
        assertTrue(consent.getBooleanExtra("switch_to_game_and_take_screenshot", false));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void takeScreenshotWithConsentSavesPngToMediaStoreAndNotifies() throws Exception {
        // Consent is granted before the service is created, so the capture can go ahead without
        // the consent screen.
        FakeMediaStore store = FakeMediaStore.install();
        OverlayTestHost.grantConsent();
        OverlayService service = create();
        service.onStartCommand(null, 0, 1);
        service.onStartCommand(new Intent().putExtra("take_screenshot", true), 0, 2);

        // 1500 ms of looper time passes the capture delay; the helper then delivers the frame and
        // returns the row that was written.
        ContentValues row = OverlayTestHost.capture(service, store, 1500);
        // The name is the prefix plus digits with a .png extension, stored under
        // Pictures/Screenshots/.
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("snap_assist_screenshot_\\d+\\.png"));
        assertEquals("Pictures/Screenshots/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The decoded width equals the fake frame's width, so the saved file is the frame that was
        // handed in.
        assertEquals(OverlayTestHost.WIDTH, BitmapFactory.decodeFile(store.file(1).getPath()).getWidth());

        Notification ready = posted(R.string.screenshot_ready);
        // The ready notification's first action carries the new row's URI, id 1 in the fresh
        // store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", target(ready.actions[0]).getStringExtra("screenshot_key"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void forcedCaptureOpensTheScreenshotInTheApp() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        OverlayTestHost.grantConsent();
        OverlayService service = create();
        // A forced capture arrives as the very first start command, with no plain start before it.
        service.onStartCommand(new Intent().putExtra("force_take_screenshot", true), 0, 1);

        OverlayTestHost.capture(service, store, 1000);
        String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1";
        // Latest first: the title screen with the screenshot, after the capture activity is told to finish.
        Intent title = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), title.getComponent().getClassName());
        assertEquals(uri, title.getStringExtra("screenshot_key"));
        // The earlier-started intent carries the URI as its EXTRA_SHOULD_FINISH value, the signal
        // that closes the capture activity.
        Intent finish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(uri, finish.getStringExtra(TakeScreenshotActivity.EXTRA_SHOULD_FINISH));
    }

    @Test
    public void takeScreenshotActivityHasTheRunningServiceCaptureInOurApp() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        // No consent is granted here, so the capture activity must first go through the consent
        // screen.
        OverlayService service = create();
        service.onStartCommand(null, 0, 1);

        // No consent yet: it is asked for, and once given the capture follows as on a second tap.
        Robolectric.buildActivity(TakeScreenshotActivity.class).setup();
        Intent consent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(ScreenshotPermissionActivity.class, consent).setup().get();
        // receiveResult hands the fake consent to the activity as if the system dialog it opened
        // for a result had returned OK.
        shadowOf(asking).receiveResult(shadowOf(asking).getNextStartedActivityForResult().intent, Activity.RESULT_OK, OverlayTestHost.consent());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TakeScreenshotActivity.class.getName(), again.getComponent().getClassName());
        // Clearing the queue makes the next activity read below the one started by the capture,
        // not a leftover from the consent flow.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With consent now present and the service running, the capture activity finishes at once
        // and passes the job to the service as a start-service intent.
        assertTrue(Robolectric.buildActivity(TakeScreenshotActivity.class, again).setup().get().isFinishing());
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(request.getBooleanExtra("force_take_screenshot_in_our_app", false));
        // The shadow only records the service start, so the request is delivered to the running
        // service by hand.
        service.onStartCommand(request, 0, 2);

        OverlayTestHost.capture(service, store, 500);
        assertEquals(TitleActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Intent finish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(TakeScreenshotActivity.class, finish).setup().get().isFinishing());
        // Both queues are empty, so nothing beyond the one capture and its follow-up screens was
        // started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void shakeCapturesWhenTheSettingIsOn() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        OverlayTestHost.grantConsent();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric has no accelerometer unless one is added, so the service would have nothing
        // to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Preferences.setShakeForScreenshot(app, true);
        OverlayService service = create();
        service.onStartCommand(null, 0, 1);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 20f, 9.8f}).build());
        // Zero delay suffices here, and _ID 1 shows exactly one row was written.
        assertEquals(1, OverlayTestHost.capture(service, store, 0).getAsLong(MediaStore.MediaColumns._ID).longValue());
    }
}
