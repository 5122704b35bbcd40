package app.recognition;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.zenvedor.WindowBounds;

/**
 * Pixel tests and crops for the screenshot parsers. The screen behind the board is dark (edge
 * pixels); the board, its grid and its squares are lighter (tile pixels); a letter tile is light in
 * red and green (neither blue nor dark) and carries a dark glyph. The 32x32 tests take the scaled
 * cell or rack crops.
 */
public class BitmapCrop {

    private static int brightest(int pixel) {
        return Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel)));
    }

    private static boolean isTileColour(int pixel) {
        return Color.red(pixel) > 140 && Color.green(pixel) > 140;
    }

    private static boolean isInk(int pixel) {
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000 < 100;
    }

    /**
     * The dark screen around the board: no channel reaches 60.
     */
    public static boolean isEdgePixel(Bitmap bitmap, int x, int y) {
        return brightest(bitmap.getPixel(x, y)) < 60;
    }

    /**
     * Part of the board (grid, square or tile): some channel above 90.
     */
    public static boolean isTilePixel(Bitmap bitmap, int x, int y) {
        return brightest(bitmap.getPixel(x, y)) > 90;
    }

    /**
     * The board reaches the right edge of the window, with no dark screen beside it.
     */
    public static boolean isBorderless(Bitmap bitmap, WindowBounds bounds) {
        int x = Math.min(bitmap.getWidth(), bounds.getRight()) - 1;
        return !isEdgePixel(bitmap, x, bitmap.getHeight() / 2);
    }

    private static int count(Bitmap tile, boolean ink) {
        int n = 0;
        for (int y = 0; y < tile.getHeight(); y++) {
            for (int x = 0; x < tile.getWidth(); x++) {
                int pixel = tile.getPixel(x, y);
                if (ink ? isInk(pixel) : isTileColour(pixel)) n++;
            }
        }
        return n;
    }

    /**
     * An empty board square: less than a quarter of the crop has the letter tiles' colour.
     */
    public static boolean isBlankTile(Bitmap tile) {
        return count(tile, false) * 4 < tile.getWidth() * tile.getHeight();
    }

    /**
     * A letter tile that shows no glyph, at most a dot: under 2% of it is dark ink.
     */
    public static boolean isDotTile(Bitmap tile) {
        return count(tile, true) * 50 < tile.getWidth() * tile.getHeight();
    }

    /**
     * Nothing on it: the middle of the crop is one flat colour.
     */
    public static boolean isBlank(Bitmap tile) {
        int w = tile.getWidth(), h = tile.getHeight();
        int c = tile.getPixel(w / 2, h / 2);
        for (int y = h / 8; y < h - h / 8; y++) {
            for (int x = w / 8; x < w - w / 8; x++) {
                int p = tile.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                        + Math.abs(Color.blue(p) - Color.blue(c)) > 30) return false;
            }
        }
        return true;
    }

    /**
     * The premium an empty square's colour shows, in the server's codes: 2 double letter (light
     * blue), 3 triple letter (dark blue), 5 double word (pink), 6 triple word (red), 1 none.
     */
    public static int readScore(Bitmap tile) {
        int p = tile.getPixel(tile.getWidth() / 2, tile.getHeight() / 2);
        int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        if (b > r + 40) return g > 120 ? 2 : 3;
        if (r > b + 40) return g > 80 ? 5 : 6;
        return 1;
    }

    /**
     * Always a new bitmap, which the caller may recycle while still using the source.
     */
    public static Bitmap crop(Bitmap bitmap, int x, int y, int w, int h) {
        Bitmap ret = Bitmap.createBitmap(bitmap, x, y, w, h);
        return ret == bitmap ? bitmap.copy(bitmap.getConfig(), true) : ret;
    }
}
