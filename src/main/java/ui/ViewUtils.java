/*
 * Keeps a view's padding equal to the padding it had when set up plus the system bar insets on the
 * chosen sides, and recomputes it on every inset pass; the shortcuts only pick the sides.
 */
package ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads views by the system bar insets, on top of the padding they already have.
 */
public class ViewUtils {

    public static void applyInsets(View view, boolean left, boolean top, boolean right, boolean bottom) {
        // Padding is read once, before the listener is set, so repeated inset passes add to the
        // original values instead of piling up.
        final int l = view.getPaddingLeft(), t = view.getPaddingTop();
        final int r = view.getPaddingRight(), b = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(l + (left ? bars.left : 0), t + (top ? bars.top : 0),
                    r + (right ? bars.right : 0), b + (bottom ? bars.bottom : 0));
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });
        // Asks for an inset pass now, so the padding is applied even if insets were dispatched
        // before the listener existed.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyTopInset(View view) {
        applyInsets(view, false, true, false, false);
    }

    public static void applyWindowInsets(View view) {
        applyInsets(view, true, true, true, true);
    }

    /**
     * Flags in the order top, bottom, left, right.
     */
    public static void applyWindowInsets(View view, boolean top, boolean bottom, boolean left, boolean right) {
        // Reorders the flags into the left, top, right, bottom order of applyInsets.
        applyInsets(view, left, top, right, bottom);
    }
}
