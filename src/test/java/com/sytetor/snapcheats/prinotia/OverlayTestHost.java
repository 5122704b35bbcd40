/*
 * Holds the fixtures the overlay tests share. One is a shadow image reader that returns a blank
 * RGBA frame of a fixed size. Another is a fake media-projection consent built as a dynamic proxy.
 * A third is a media entry that lets the shutter sound play. The last is a capture helper that
 * advances the main looper past the service's delay and calls the service's image callback
 * directly. It then polls the fake store's first file until bytes appear and idles the looper so
 * work posted back to the main thread runs.
 */
package com.sytetor.snapcheats.prinotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;

import capture.FakeMediaStore;

/** What the overlay tests share: capture consent, a frame for the reader, the shutter sound. */
public final class OverlayTestHost {

    /** The reader's shadow gives frames without planes: this one hands out a solid test frame. */
    @Implements(ImageReader.class)
    public static class FrameReader extends ShadowImageReader {
        @Implementation
        protected Image acquireLatestImage() {
            // A new zeroed buffer on each call, sized 320 × 470 pixels × 4 bytes = 601,600 bytes,
            // forming one RGBA plane.
            ByteBuffer pixels = ByteBuffer.allocate(WIDTH * HEIGHT * 4);
            return new Image() {
                public int getFormat() { return PixelFormat.RGBA_8888; }
                public int getWidth() { return WIDTH; }
                public int getHeight() { return HEIGHT; }
                public long getTimestamp() { return 0; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                // Nothing to release, since the pixels are an ordinary heap buffer.
                public void close() { }
                public Plane[] getPlanes() {
                    return new Plane[]{new Plane() {
                        // A row stride of 1280 bytes (320 × 4) means rows are packed with no
                        // padding, and each pixel takes 4 bytes.
                        public int getRowStride() { return WIDTH * 4; }
                        public int getPixelStride() { return 4; }
                        public ByteBuffer getBuffer() { return pixels; }
                    }};
                }
            };
        }
    }

    /** Robolectric's default display. */
    static final int WIDTH = 320, HEIGHT = 470;

    /** The consent result the system's capture dialog returns: a projection token that says yes. */
    static Intent consent() throws Exception {
        // The interface is loaded by name through reflection. The proxy answers asBinder with the
        // token and returns applyVirtualDisplayFlags' first argument unchanged. Every other method
        // returns true if boolean, 0 if int, and null otherwise.
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        Binder token = new Binder();
        Object projection = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getName().equals("asBinder")) return token;
            if (m.getName().equals("applyVirtualDisplayFlags")) return a[0];
            Class<?> r = m.getReturnType();
            return r == boolean.class ? Boolean.TRUE : r == int.class ? 0 : null;
        });
        // Attaching the proxy to the binder lets a local queryLocalInterface on the token hand the
        // proxy back directly.
        token.attachInterface((IInterface) projection, type.getName());
        // The token goes in under the platform's projection extra name, where the result of a
        // consent dialog carries it.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", (IBinder) token);
    }

    static void grantConsent() throws Exception {
        // Stores an OK result and the fake token in the service's static consent, skipping the
        // consent screen; tests call it before creating the service.
        OverlayService.setProjectionPermission(Activity.RESULT_OK, consent());
    }

    static void shutterSoundPlays(Context context) {
        // The media info gives the shutter resource's URI a 100 ms duration and no preparation
        // delay, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.shutter), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Lets the capture delay pass, hands the service a frame where the reader's listener would, waits for the PNG. */
    static ContentValues capture(OverlayService service, FakeMediaStore store, long delayMs) throws Exception {
        // Advances the main looper clock by the given delay so the service's posted capture step
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delayMs));
        // Passes null in place of the reader; the FrameReader shadow supplies the frame the
        // callback acquires.
        service.onImageAvailable(null);
        // The first row's file is polled every 10 ms, for at most 300 tries or about 3 seconds,
        // until it has any bytes.
        File png = store.file(1);
        for (int i = 0; i < 300 && png.length() == 0; i++) {
            Thread.sleep(10);
        }
        // A further 50 ms lets the write finish after the first bytes appear; idling then runs
        // whatever was posted back to the main thread.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The first inserted row, holding the display name, relative path and id that the service
        // set.
        return store.rows.get(0);
    }
}
