package com.sytetor.snapcheats.prinotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import geoservice.GeoLookupServer;

/**
 * The start command (see README), an example rather than a test: boots the app as Android starts
 * it (the manifest's Application, the launcher activity found through its intent filter) with the
 * geo-lookup stand-in from stubs/ on this machine, starts the screens the launcher activity opens at
 * once (onboarding on a first start, the assist screen for a share), then saves a PNG of each
 * window on screen under target/ and prints the paths. With -Dshare=FILE.png the app is started by
 * sharing that picture (ACTION_SEND image/png). Run: mvn -q test -Dtest=StartApp [-Dshare=FILE.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GeoLookupServer.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String share = System.getProperty("share");
        if (share != null) {
            // The device's screen is the size of the screenshot (at xhdpi), as when it was taken.
            java.awt.image.BufferedImage size = javax.imageio.ImageIO.read(new File(share));
            RuntimeEnvironment.setQualifiers("w" + size.getWidth() / 2 + "dp-h" + size.getHeight() / 2 + "dp-xhdpi");
            intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(share).getAbsoluteFile()));
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Activity activity = launch(intent);
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            launch(next);
        }
        // Lets the work the screens started off the main thread (country lookup, reading the
        // screenshot, word finding) finish and post its results.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        int n = 0;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.getWidth() == 0 || window.getHeight() == 0) {
                continue;
            }
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target", "start-" + (++n) + ".png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(file);
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
