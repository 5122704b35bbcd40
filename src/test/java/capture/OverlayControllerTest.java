package capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayControllerTest {

    private static Uri add(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();
        return uri;
    }

    @Test
    public void reportsEachNewScreenshotOnceWhileStarted() {
        Context context = RuntimeEnvironment.getApplication();
        FakeMediaStore.install();
        List<Uri> seen = new ArrayList<>();
        OverlayController controller = new OverlayController(context, seen::add);

        add(context, "Screenshot_before.png");
        controller.start();
        add(context, "holiday.jpg");
        Uri shot = add(context, "Screenshot_20261216.png");
        context.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.stop();
        add(context, "Screenshot_after_stop.png");

        assertEquals(1, seen.size());
        assertEquals(shot, seen.get(0));
    }
}
