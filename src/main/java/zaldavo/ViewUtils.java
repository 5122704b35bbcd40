/*
 * Visibility and fade helpers: hide and show switch at once, while the fades animate alpha over a
 * fixed time and end at the matching visibility.
 */
package zaldavo;

import android.content.res.Resources;
import android.view.View;

/**
 * Shows, hides and fades the consent views. onEnd may be null.
 */
class ViewUtils {
    private static final long FADE_MILLIS = 200;

    static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    static void show(View view) {
        // Alpha is reset because an earlier fade-out leaves the view at 0.
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    static void fadeIn(View view, Runnable onEnd) {
        // Starting from 0 keeps the view from flashing at full opacity before the animation
        // begins.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_MILLIS).withEndAction(onEnd != null ? onEnd : () -> { });
    }

    static void fadeOut(View view, Runnable onEnd) {
        view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(() -> {
            hide(view);
            if (onEnd != null) onEnd.run();
        });
    }

    static int dp(int dp) {
        // Uses the system display density, so 10 dp at density 2.75 gives 27.5, which rounds to
        // 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
