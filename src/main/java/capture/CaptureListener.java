package capture;

import android.net.Uri;

/**
 * Told of each new screenshot that an OverlayController finds in MediaStore.
 */
public interface CaptureListener {
    void onCaptured(Uri uri);
}
