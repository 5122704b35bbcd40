/*
 * Scans a screenshot of a 15 by 15 tile board and returns a grid of recognized tiles. scanBoard
 * first fixes the geometry in fields: the borderless flag, a right-hand column in landscape stored
 * as sideMargin, then left, top, board width and cell size. Each step reads fields set by the
 * earlier ones. Each cell is then cut out, scaled to 32 by 32 and classified. Unreadable cells
 * become '?' tiles, are saved as PNGs and are listed in unknownTiles. cropBoard and
 * getRowBelowBoard reuse the stored fields, so they depend on an earlier scanBoard.
 */
package app.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import model.Tile;
import core.BonusType;
import app.zenvedor.BitmapUtils;
import app.zenvedor.WindowBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the game board in a screenshot and recognizes the tiles on it.
 */
public class BoardScreenshotParser {
    protected TileClassifier tileClassifier;
    protected int left;
    protected int top;
    protected int boardSize;
    protected int sideMargin;
    /**
     * Holds the UnknownTile entries from the latest scanBoard. It is cleared at each scan and
     * handed out live by getUnknownTiles.
     */
    protected ArrayList unknownTiles = new ArrayList();
    protected boolean isBorderless;
    boolean hasSideMargin = false;
    /**
     * Gap in pixels on each side of a cell, as used by scanBoard's grid arithmetic.
     */
    float scale;
    protected float cellSize;
    protected Context context;

    public BoardScreenshotParser(Context context, TileClassifier tileClassifier) {
        this.context = context;
        this.tileClassifier = tileClassifier;
    }

    /**
     * Climbs the rightmost column from the last window row to the first edge pixel, so that column
     * must contain one at or above that row. It then walks left while neighbouring blue values
     * differ by less than 10. Example: blue 200, 200, 198, 150 at columns 99 to 96 stops at 96 and
     * returns 97, the last column before the jump. With no jump it returns 1.
     */
    private int findRightEdge(Bitmap bitmap, WindowBounds windowBounds) {
        int x = bitmap.getWidth() - 1;
        int y = windowBounds.getBottom() - 1;

        for (y = y; !BitmapCrop.isEdgePixel(bitmap, x, y); y--) {
            ;
        }
        // initial pixel value
        int initPixel = Color.blue(bitmap.getPixel(x, y));

        int pixel;
        int grad = 0;

        // move left until gradient changed or x = 0
        while ((grad < 10) && (x != 0)) {
            x--;
            pixel = Color.blue(bitmap.getPixel(x, y));
            grad = Math.abs(pixel - initPixel);
            initPixel = pixel;
        }

        return x + 1;

    }

    /**
     * Gives the width of the square board, capped by windowBounds.getRight(). Portrait subtracts
     * left twice, treating the margins as symmetric. Landscape treats left - sideMargin as the
     * margin and also removes sideMargin. Example: right 1920, sideMargin 420, left 440 gives 1920
     * - 40 - 420 = 1460.
     */
    protected int computeBoardSize(Bitmap bitmap, WindowBounds windowBounds, int left) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;

        int width;

        if (BitmapUtils.isLandscape(bitmap)) {
            width = (Math.min(bitmap.getWidth(), windowBounds.getRight()) - 2 * (left - sideMargin) - sideMargin);
        } else {
            width = (Math.min(bitmap.getWidth(), windowBounds.getRight())) - 2 * left;

        }

        return width;

    }

    /**
     * Finds the left edge of the board.
     * @return left edge of the board
     */
    protected int findLeftEdge(Bitmap bitmap, int top) {
        // start from center
        int y = bitmap.getHeight() / 2;
        int hit = 0;
        int border = 0;

        if (!isBorderless) {
            hit = 0;
            // get horizontal line
            y = bitmap.getHeight() / 2;
            border = y + bitmap.getWidth() / 15;
            int x;
            // Bordered case: columns are tested left to right over a band of rows from mid-height
            // down width/15 pixels. The first column holding any tile pixel is the edge, and the
            // bitmap width is returned when none does.
            for (x = 0; x < bitmap.getWidth(); x++) {
                for (y = bitmap.getHeight() / 2; y < border; y++) {
                    if (BitmapCrop.isTilePixel(bitmap, x, y)) {
                        hit = 1;
                        break;
                    }
                }
                if (hit == 1) return x;
            }

            return x;

        } else {
            // in landscape the scan starts after the side margin
            int left = 0;
            if (BitmapUtils.isLandscape(bitmap)) left = sideMargin;

            // get horizontal line
            y = bitmap.getHeight() / 2;
            // A row without a tile pixel returns the bitmap width, as the bordered scan does.
            int x = left;
            while (x < bitmap.getWidth() && !BitmapCrop.isTilePixel(bitmap, x, y)) {
                x++;
            }
            return x;
        }
    }

    /**
     * Starts at column left, mid-height, and climbs to an edge pixel, then drops back to the first
     * tile pixel; that column must contain both. It then steps diagonally up and right until green
     * differs from the starting green by 8 or more.
     */
    protected int findTopEdge(Bitmap bitmap) {
        // start from left vertical line
        int x = left;
        // go to the top of the board
        int y = bitmap.getHeight() / 2;
        int initPixel = Color.green(bitmap.getPixel(x, y));
        for (; !BitmapCrop.isEdgePixel(bitmap, x, y); y--) {
            ;
        }
        for (; !BitmapCrop.isTilePixel(bitmap, x, y); y++) {
            ;
        }
        x++;
        y--;
        int pixel = Color.green(bitmap.getPixel(x, y));
        while (Math.abs(pixel - initPixel) < 8) {
            x++;
            y--;
            pixel = Color.green(bitmap.getPixel(x, y));
        }
        // From the row reached diagonally, descends at the horizontal centre (measured right of
        // sideMargin in landscape) to the first tile pixel. Portrait returns that row.
        if (hasSideMargin) {
            x = sideMargin + (bitmap.getWidth() - sideMargin) / 2;
        } else
            x = bitmap.getWidth() / 2;
        for (; !BitmapCrop.isTilePixel(bitmap, x, y); y++) {
            ;
        }

        int edgeY = y;
        // moves pixel one down
        if (BitmapUtils.isLandscape(bitmap)) {
            y++;
        } else
            return y;

        // Landscape refines the result: from one row lower it walks down until blue differs from
        // the start by 5 or more. It returns the row after that if its blue is back within 5 of
        // the start, otherwise the first tile row edgeY.
        x = sideMargin + (bitmap.getWidth() - sideMargin) / 2;
        initPixel = Color.blue(bitmap.getPixel(x, y));

        int epsilon = 5;
        int diff = 0;
        while (diff < epsilon) {
            y++;
            diff = Math.abs(initPixel - Color.blue(bitmap.getPixel(x, y)));
        }
        y++;
        return Math.abs(initPixel - Color.blue(bitmap.getPixel(x, y))) < 5 ? y : edgeY;
    }

    /**
     * Recomputes left, top and board size for this bitmap, reading the isBorderless and sideMargin
     * values left by the last scanBoard. The colour crop is recycled once converted, and the
     * caller owns the grayscale result.
     */
    public Bitmap cropBoard(Bitmap bitmap, WindowBounds windowBounds) {

        left = findLeftEdge(bitmap, top);
        top = findTopEdge(bitmap);
        boardSize = computeBoardSize(bitmap, windowBounds, left);

        Bitmap colorBitmap = Bitmap.createBitmap(bitmap, left, top, boardSize, boardSize);
        Bitmap grayscale = null;

        grayscale = BitmapUtils.toGrayscale(colorBitmap);
        colorBitmap.recycle();
        return grayscale;
    }

    /**
     * First pixel row under the board, from the top and boardSize of the last scan or crop.
     */
    public int getRowBelowBoard() {
        return top + boardSize + 1;
    }

    public ArrayList getUnknownTiles() {
        return this.unknownTiles;
    }

    public Tile[][] scanBoard(Bitmap bitmap, WindowBounds windowBounds, List templates, float scale) {
        this.scale = scale;

        this.isBorderless = BitmapCrop.isBorderless(bitmap, windowBounds);
        hasSideMargin = BitmapUtils.isLandscape(bitmap);
        if (hasSideMargin) {
            sideMargin = findRightEdge(bitmap, windowBounds);
        }
        // Order matters: isBorderless and sideMargin feed findLeftEdge, left feeds findTopEdge,
        // and both feed computeBoardSize.
        left = findLeftEdge(bitmap, top);
        top = findTopEdge(bitmap);



        boardSize = computeBoardSize(bitmap, windowBounds, left);
        // Each of the 15 cells has a gap of scale pixels on each side, so 30 * scale is removed
        // before dividing. Example: boardSize 1050 and scale 2 give (1050 - 60) / 15 = 66.
        cellSize = (1.0f * this.boardSize - 30.0f * scale) / 15.0f;

        Tile[][] board = new Tile[15][15];

        Bitmap colorTile;
        Bitmap scaledTile;
        unknownTiles.clear();
        int unknownCount = 0;

        for (int row = 0; row < 15; row++) {
            for (int col = 0; col < 15; col++) {

                // A cell's origin skips row whole cells plus 2 * row + 1 gaps, truncated to int.
                // Example with cell 66 and scale 2: row 1 starts at top + 66 + 6 = top + 72.
                int y = (int) (row * cellSize + (2 * row + 1) * scale + top);
                int x = (int) (col * cellSize + (2 * col + 1) * scale + left);
                colorTile = Bitmap.createBitmap(bitmap, x, y, (int) cellSize, (int) cellSize);
                // Every tile is normalised to 32 by 32 before classification, whatever cellSize
                // is.
                scaledTile = BitmapUtils.scaleBitmap(colorTile, 32, 32);

                try {

                    board[row][col] = this.tileClassifier
                            .recognizeTile(scaledTile, bitmap.getWidth(), templates);
                    // the centre square carries the start bonus
                    if (row == 7 && col == 7) {
                        board[row][col].bonus = BonusType.START_DW_BONUS;
                    }

                    // A '.' result is treated as unreadable, the same as a classification failure.
                    if (board[row][col].letter == '.') board[row][col].letter = '?';
                } catch (Exception e) {
                    // Any exception from classification yields an unreadable tile instead of
                    // aborting the whole scan; in that case the centre bonus is not set.
                    board[row][col] = new Tile('?', false);
                }
                if (board[row][col].letter == '?') {
                    // Names count from zero within each scan (0UBoardTile.png, 1UBoardTile.png,
                    // ...), so the same names recur in every scan.
                    String filename = Integer.toString(unknownCount) + "UBoardTile.png";
                    BitmapUtils.saveBitmapPng(context, filename, colorTile);
                    boolean isMainTile = !BitmapCrop.isBlankTile(scaledTile);
                    this.tileClassifier.getTemplateFeatures();
                    UnknownTile unknownTile = new UnknownTile(filename, col, row, true, isMainTile, false);
                    unknownTiles.add(unknownTile);
                    unknownCount++;
                }

                // Recycling comes after the PNG save, which still reads colorTile.
                colorTile.recycle();
                scaledTile.recycle();

            }
        }

        return board;
    }

}
