/*
 * Renders synthetic game screenshots for the recognition tests. draw fills the screen, paints the
 * grid, draws each square either as a tile through drawTile or in the colour bonusColour picks,
 * and then lays out the rack tiles centred below the grid. tile renders one tile on its own. The
 * geometry constants fix where the parsers should find each square.
 */
package app.recognition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.zenvedor.WindowBounds;

/**
 * Draws screenshots in the layout the parsers read: a dark screen, the 15x15 board of coloured
 * squares (grid gaps of 2 x SCALE) holding lettered tiles, and the rack of seven below it.
 */
public final class TestScreenshots {
    public static final float SCALE = 2f;
    /**
     * Board cells are 40 px with a 2 × SCALE = 4 px gap between them; rack tiles are 80 px and
     * step by 84 px.
     */
    public static final int WIDTH = 720, HEIGHT = 1280, LEFT = 30, TOP = 250, CELL = 40, RACK_TILE = 80;
    static final int SCREEN = Color.rgb(20, 28, 44), GRID = Color.rgb(70, 90, 120), PLAIN = Color.rgb(70, 110, 100),
            DL = Color.rgb(60, 140, 200), TL = Color.rgb(40, 90, 190), DW = Color.rgb(200, 100, 120),
            TW = Color.rgb(190, 60, 50), TILE = Color.rgb(245, 225, 170), INK = Color.rgb(40, 30, 20);

    public static final String[] BOARD = {
            "               ", "               ", "     J         ", "     U         ",
            "     DOZY      ", "     G  E      ", "     E  L      ", "   BRAVO.      ",
            "        W  F   ", "      QUICK    ", "        N  I   ", "        G  X   ",
            "               ", "               ", "               "};
    public static final String RACK = "PHANTS.";

    public static WindowBounds bounds() {
        return new WindowBounds(WIDTH, HEIGHT);
    }

    /**
     * @param board 15 rows of 15 characters: ' ' an empty square, '.' a tile without a letter
     * @param rack up to seven characters, ' ' an empty slot
     */
    public static Bitmap draw(String[] board, String rack) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(SCREEN);
        // Each cell has s of margin on either side, so the grid spans 15 × 40 + 30 × 2 = 660 px
        // and ends at x = 690 on the 720-wide screen.
        int s = (int) SCALE, size = 15 * CELL + 30 * s;
        Paint paint = new Paint();
        paint.setColor(GRID);
        canvas.drawRect(LEFT, TOP, LEFT + size, TOP + size, paint);
        for (int r = 0; r < 15; r++) {
            for (int c = 0; c < 15; c++) {
                // Each cell sits s inside a slot of CELL + 2s, so column 1 starts at 30 + 2 + 44 =
                // 76.
                int x = LEFT + s + c * (CELL + 2 * s), y = TOP + s + r * (CELL + 2 * s);
                char ch = board[r].charAt(c);
                if (ch != ' ') {
                    drawTile(canvas, ch, x, y, CELL);
                } else {
                    paint.setColor(bonusColour(r, c));
                    canvas.drawRect(x, y, x + CELL, y + CELL, paint);
                }
            }
        }
        // Centres seven 80 px tiles with 4 px gaps: (720 − 560 − 24) / 2 = 68.
        int rackLeft = (WIDTH - 7 * RACK_TILE - 6 * 4) / 2;
        for (int i = 0; i < rack.length(); i++) {
            // The rack row sits 40 px below the grid, at y = 250 + 660 + 40 = 950.
            if (rack.charAt(i) != ' ') drawTile(canvas, rack.charAt(i), rackLeft + i * (RACK_TILE + 4), TOP + size + 40, RACK_TILE);
        }
        return bitmap;
    }

    /**
     * One tile on its own, size x size.
     */
    public static Bitmap tile(char letter, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawTile(new Canvas(bitmap), letter, 0, 0, size);
        return bitmap;
    }

    static void drawTile(Canvas canvas, char letter, int x, int y, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(TILE);
        canvas.drawRect(x, y, x + size, y + size, paint);
        if (letter == '.') return;
        paint.setColor(INK);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(size * 0.7f);
        Rect b = new Rect();
        String text = String.valueOf(letter);
        paint.getTextBounds(text, 0, 1, b);
        // Centres the glyph by its measured ink bounds, subtracting the bounds' left and bottom
        // offsets so the baseline lands where the ink is centred.
        canvas.drawText(text, x + (size - b.width()) / 2f - b.left, y + (size + b.height()) / 2f - b.bottom, paint);
    }

    static int bonusColour(int r, int c) {
        // The order matters: the centre (7, 7) is kept out of triple word and then falls to the
        // diagonal rule as double word, and squares on a diagonal never reach the letter tests.
        if (r % 7 == 0 && c % 7 == 0 && !(r == 7 && c == 7)) return TW;
        if (r == c || r + c == 14) return DW;
        // For example, (1, 5) is triple letter and (3, 7) is double letter; (5, 9) also passes
        // this test, but 5 + 9 = 14 puts it on the anti-diagonal, so it is double word.
        if (r % 4 == 1 && c % 4 == 1) return TL;
        if (r % 4 == 3 && c % 4 == 3) return DL;
        return PLAIN;
    }
}
