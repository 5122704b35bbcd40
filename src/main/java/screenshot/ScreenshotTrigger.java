package screenshot;

import android.os.Build;

/**
 * The hardware keys that take a screenshot on this device; the shutter overlay shows their hint.
 */
public enum ScreenshotTrigger {
    POWER_VOLUME_DOWN,
    POWER_HOME;

    /** Samsung phones before Android 8 have a home key and use power + home; others use power + volume down. */
    public static ScreenshotTrigger getCurrent() {
        if ("samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return POWER_HOME;
        }
        return POWER_VOLUME_DOWN;
    }
}
