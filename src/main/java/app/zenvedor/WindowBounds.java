package app.zenvedor;

import android.app.Activity;
import android.graphics.Point;

/**
 * The usable window area in pixels, from (0, 0) to (right, bottom).
 */
public class WindowBounds {
    private final int right;
    private final int bottom;

    public WindowBounds(int right, int bottom) {
        this.right = right;
        this.bottom = bottom;
    }

    public static WindowBounds fromActivity(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return new WindowBounds(size.x, size.y);
    }

    /**
     * The title screen hands its bounds here; each reader measures its own window instead.
     */
    public static void setInstance(WindowBounds bounds) {
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
