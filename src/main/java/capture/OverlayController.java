/*
 * Watches the shared images collection for new screenshots between start() and stop(). A content
 * observer on the main looper fires on each change; each time, the newest image added since start
 * is looked up and, if its name contains "screenshot" and it is not the one last reported, its
 * content URI goes to the listener.
 */
package capture;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches MediaStore while started and reports each screenshot added after start() to its
 * listener, once.
 */
public class OverlayController {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private final Context context;
    private final CaptureListener listener;
    private final ContentObserver observer;
    private boolean watching = false;
    private long startSeconds;
    private long lastReportedId = -1;

    public OverlayController(Context context, CaptureListener listener) {
        // The application context is kept where there is one, so the registered observer does not
        // hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkNewest();
            }
        };
    }

    public void start() {
        if (watching) {
            return;
        }
        // MediaStore's DATE_ADDED counts seconds, so the start time is taken in seconds too;
        // images added earlier are filtered out.
        startSeconds = System.currentTimeMillis() / 1000;
        context.getContentResolver().registerContentObserver(IMAGES, true, observer);
        watching = true;
    }

    public void stop() {
        if (watching) {
            context.getContentResolver().unregisterContentObserver(observer);
            watching = false;
        }
    }

    public void release() {
        stop();
    }

    private void checkNewest() {
        if (!watching) {
            return;
        }
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
        // Sorted newest first, so only the first row is examined; other images added between two
        // change callbacks are never looked at.
        try (Cursor cursor = context.getContentResolver().query(IMAGES, columns,
                MediaStore.MediaColumns.DATE_ADDED + " >= ?", new String[]{String.valueOf(startSeconds)},
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            // Comparing with the last reported id stops repeated change callbacks for the same
            // image from reporting it twice.
            if (id != lastReportedId && name != null && name.toLowerCase().contains("screenshot")) {
                lastReportedId = id;
                listener.onCaptured(ContentUris.withAppendedId(IMAGES, id));
            }
        } catch (SecurityException e) {
            // Without read access to the images nothing can be reported.
        }
    }
}
