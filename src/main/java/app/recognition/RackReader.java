/*
 * Locates the tile rack below the board in a screenshot, cuts out each of its seven slots and
 * hands them to a TileClassifier. readRack drives everything: it stores scale, the layout flag,
 * rackLeft and the measured spacing in fields, which the private helpers then read, so the helpers
 * rely on readRack having set them first. The borderless layout measures tile height from colour
 * steps around the rack and centres seven tiles on it. The other layout finds the rack top with a
 * bright-red scan and divides the width by seven. Slots classified as '?' are saved as PNG files
 * and recorded as UnknownTile entries.
 */
package app.recognition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import model.Tile;
import app.zenvedor.BitmapUtils;
import app.zenvedor.WindowBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the seven rack tiles under the board, classifies each, and collects the ones that come
 * back as '?' into unknownTiles. The layout branch is chosen per call from BitmapCrop.isBorderless
 * and stored in borderless.
 */
public class RackReader {
    /**
     * Classifier from the constructor; readRack calls it once for each occupied slot.
     */
    protected TileClassifier classifier = null;
    /**
     * UnknownTile records for '?' slots, cleared at the start of each read that finds the rack.
     */
    protected ArrayList unknownTiles = new ArrayList();
    protected Context context = null;
    private int rackLeft;
    private int rackTop;
    /**
     * Pixel multiplier from the caller; every fixed offset below (2, 6, 15 units and so on) is
     * multiplied by it.
     */
    private float scale;
    /**
     * Edge length of one slot in pixels. It is first measured with x 0, re-measured in the
     * bordered layout, and can be clamped at the right bitmap edge inside the slot loop.
     */
    private int tileSpacing;
    private boolean borderless;
    private float tileSize;
    /**
     * Set by findRackTop when its scan ends above the starting row.
     */
    private boolean edgeFound = false;

    public RackReader(Context context, TileClassifier classifier) {
        this.context = context;
        this.classifier = classifier;
    }

    /**
     * Scans right from the left edge of the rack row and returns the X coordinate
     * of the first clear colour change, less one scale unit.
     */
    private int findRackEnd(Bitmap bitmap, int rackTop) {
        int x=0;
        // Fixed sample row 15 scale units below the rack top, so at scale 2 it is rackTop + 30.
        int y=rackTop + (int)(15 * scale);

        // The pixel at x 0 is the reference, and every later pixel is compared to it rather than
        // to its neighbour, so a slow drift also ends the scan once it is 35 away.
        int pixel = bitmap.getPixel(0, y);
        int r0 = Color.red(pixel);
        int g0 = Color.green(pixel);
        int b0 = Color.blue(pixel);

        int sum=0;

        while (sum<35)
        {
            x++;

            pixel = bitmap.getPixel(x, y);
            int r1 = Color.red(pixel);
            int g1 = Color.green(pixel);
            int b1 = Color.blue(pixel);

            // Sum of absolute RGB differences. For example, a reference of (40,40,40) against
            // (60,55,45) gives 20 + 15 + 5 = 40, which ends the loop.
            sum = Math.abs(r0-r1) + Math.abs(g0-g1) + Math.abs(b0-b1);
        }

        // With x 120 and scale 1.5 this returns (int) 118.5 = 118.
        return (int)(x-scale);
    }

    /**
     * Searches a quarter tile rightward from tileLeft plus one scale unit, along the row half a
     * tile below y, and returns the first x whose red exceeds 150; if none does, it returns the
     * unshifted start. Example: tileLeft 100, scale 2 and width 40 scan x 102..111 at row y + 20.
     */
    private int findTileLeft(Bitmap bitmap, WindowBounds bounds, int tileLeft, int y, int tileWidth) {
        int interiorY = y + tileWidth / 2;
        int interiorX = (int) (tileLeft + scale);
        int interiorShift = tileWidth / 4;

        for (int i = 0; i < interiorShift; i++) {
            int pixel = bitmap.getPixel(interiorX + i, interiorY);
            if (Color.red(pixel) > 150) {
                interiorX += i;
                break;
            }
        }
        return interiorX;
    }


    /**
     * Returns the row where rack tiles start. Borderless: it walks down the bitmap's rightmost
     * column to a colour step, climbs the middle column to the next step and subtracts one
     * tileSpacing; if that lands above y, it walks down from the first step in two columns
     * instead. Otherwise it walks rows down until a sampled pixel has red above 200, returning the
     * bitmap height when the bounds bottom is reached, which readRack treats as no rack.
     */
    private int findRackTop(Bitmap bitmap, int y, WindowBounds bounds) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int x=0;
        boolean done=false;


        if (borderless)
        {
            int startY = y;
            int sampleX=w-1;
            y += (int) (2 * scale);
            int sum = 0;
            // Compares each row with the one just above, with threshold 20.
            while (sum<20)
            {
                int pixel = bitmap.getPixel(sampleX, y);
                int r0 = Color.red(pixel);
                int g0 = Color.green(pixel);
                int b0 = Color.blue(pixel);

                y++;

                pixel = bitmap.getPixel(sampleX, y);
                int r1 = Color.red(pixel);
                int g1 = Color.green(pixel);
                int b1 = Color.blue(pixel);

                sum = Math.abs(r0-r1) + Math.abs(g0-g1) + Math.abs(b0-b1);
            }
            // Row just past the right-column step; the two-column scan below restarts one scale
            // unit under it.
            int edgeY = y;
            // A compound assignment with a float truncates: y 500 with scale 1.5 gives (int) 498.5
            // = 498.
            y -= scale;

            // Landscape centres on the span from rackLeft to the right edge, so rackLeft 600 and w
            // 1200 give 900.
            int midX = rackLeft + (w - rackLeft)/2;

            if (!BitmapUtils.isLandscape(bitmap))
                midX = w/2;

            sum = 0;
            // Climbs upward with threshold 10, so a fainter step stops this scan than the downward
            // one.
            while (sum<10)
            {
                int pixel = bitmap.getPixel(midX, y);
                int r0 = Color.red(pixel);
                int g0 = Color.green(pixel);
                int b0 = Color.blue(pixel);

                y--;

                pixel = bitmap.getPixel(midX, y);
                int r1 = Color.red(pixel);
                int g1 = Color.green(pixel);
                int b1 = Color.blue(pixel);

                sum = Math.abs(r0-r1) + Math.abs(g0-g1) + Math.abs(b0-b1);
            }

            // For example, a step at 1400 with tileSpacing 90 gives 1310; a result below startY
            // selects the two-column scan.
            y-=tileSpacing;

            // The edge lies above the starting row: scan down from the first edge in
            // two columns until either of them changes colour.

            if (y<startY) {
                edgeFound = true;

                // Second column two scale units left of midX. The loop stops when either column
                // changes by 10 or more, leaving y one row past the change.
                int x0 = midX - (int)(2.0f * scale);
                int sum0 = 0;
                int sum1 = 0;
                y = (int)(edgeY+scale);

                while (sum0<10 && sum1<10) {
                    int pixel = bitmap.getPixel(x0, y);
                    int r00 = Color.red(pixel);
                    int g00 = Color.green(pixel);
                    int b00 = Color.blue(pixel);

                    pixel = bitmap.getPixel(midX, y);
                    int r10 = Color.red(pixel);
                    int g10 = Color.green(pixel);
                    int b10 = Color.blue(pixel);


                    y++;

                    pixel = bitmap.getPixel(x0, y);
                    int r01 = Color.red(pixel);
                    int g01 = Color.green(pixel);
                    int b01 = Color.blue(pixel);

                    pixel = bitmap.getPixel(midX, y);
                    int r11 = Color.red(pixel);
                    int g11 = Color.green(pixel);
                    int b11 = Color.blue(pixel);


                    sum0 = Math.abs(r00-r01) + Math.abs(g00-g01) + Math.abs(b00-b01);
                    sum1 = Math.abs(r10-r11) + Math.abs(g10-g11) + Math.abs(b10-b11);
                }
            }

        }
        else
            {

            // x stays 0, so each row samples x = 0, tileSpacing/4, 2·tileSpacing/4 and so on,
            // which requires tileSpacing/4 to be positive for the inner loop to advance.
            y += (int) (2 * scale);

            while(!done && y<bounds.getBottom()-1)
            {
                for (int xx = x; xx < w; xx += tileSpacing / 4)
                {
                    int pixel = bitmap.getPixel(xx, y);
                    int r0 = Color.red(pixel);

                    if (r0 > 200)
                    {
                        done = true;
                        break;
                    }
                }

                if (!done)
                    y++;
            }

            // Reaching bounds.getBottom()-1 without a red hit returns the bitmap height as a
            // sentinel; otherwise the result backs up one scale unit from the hit row.
            if (y == bounds.getBottom() - 1)
                y = h;
            else
                y -= (int) scale;
        }

        return y;
    }

    /**
     * Returns the tile edge in pixels. Borderless: it finds the first step in the right column,
     * then in the middle column measures from a step found going up to one found going down,
     * trimming each by the step's brightness. Otherwise it divides what remains after two x
     * margins and 16 scale units by seven, e.g. width 1080, x 20 and scale 2 give (1080 - 40 - 32)
     * / 7 = 144.
     */
    private int measureTileSize(Bitmap bitmap, WindowBounds bounds, int x, int y) {
        int size=0;

        if (borderless)
        {
            int startY = y;
            // Same right-column search as findRackTop, but on bounds.getRight()-1, and it keeps
            // the pixel just past the step.
            int sampleX=bounds.getRight()-1;
            y += (int) (2 * scale);
            int edgePixel;

            while(true)
            {
                int pixel = bitmap.getPixel(sampleX, y);
                int r0 = Color.red(pixel);
                int g0 = Color.green(pixel);
                int b0 = Color.blue(pixel);

                y++;

                pixel = bitmap.getPixel(sampleX, y);
                int r1 = Color.red(pixel);
                int g1 = Color.green(pixel);
                int b1 = Color.blue(pixel);

                int sum = Math.abs(r0-r1) + Math.abs(g0-g1) + Math.abs(b0-b1);
                if (sum>=20)
                {
                    edgePixel = pixel;
                    break;
                }
            }

            boolean wentLight = false;
            // A channel sum over 100 marks a step towards a lighter colour; that selects the fixed
            // two-unit trims below instead of the dark-pixel probes.
            if (Color.red(edgePixel) + Color.green(edgePixel) + Color.blue(edgePixel) > 100)
                wentLight = true;

            y-=scale;

            int midX = rackLeft + (bounds.getRight() - rackLeft)/2;
            if (!BitmapUtils.isLandscape(bitmap))
                midX = bitmap.getWidth()/2;

            // Find bottom

            while(true)
            {
                int pixel = bitmap.getPixel(midX, y);
                int r0 = Color.red(pixel);
                int g0 = Color.green(pixel);
                int b0 = Color.blue(pixel);

                y--;

                pixel = bitmap.getPixel(midX, y);
                int r1 = Color.red(pixel);
                int g1 = Color.green(pixel);
                int b1 = Color.blue(pixel);

                int sum = Math.abs(r0-r1) + Math.abs(g0-g1) + Math.abs(b0-b1);
                if (sum>=10)
                {
                    break;
                }
            }

            // Light step: pull the bottom up two scale units. Dark step: move it down one unit
            // only if the pixel two units higher is dark in every channel (each below 100).
            if (wentLight)
            {
                y -= (int) (2*scale);
            }
            else
            {
                int pixel = bitmap.getPixel(midX, (int)(y-2*scale));
                int r2 = Color.red(pixel);
                int g2 = Color.green(pixel);
                int b2 = Color.blue(pixel);

                if (r2<100 && g2<100 && b2<100)
                    y+=scale;
            }

            int bottom = y;

            // Find top

            y = startY + (int) (2 * scale);

            // Scans down from two scale units below startY for the first step of 10 or more in the
            // middle column.
            while(true)
            {

                int pixel = bitmap.getPixel(midX, y);
                int r0 = Color.red(pixel);
                int g0 = Color.green(pixel);
                int b0 = Color.blue(pixel);

                y++;

                pixel = bitmap.getPixel(midX, y);
                int r1 = Color.red(pixel);
                int g1 = Color.green(pixel);
                int b1 = Color.blue(pixel);

                int sum = Math.abs(r0-r1) + Math.abs(g0-g1) + Math.abs(b0-b1);
                if (sum>=10)
                {
                    break;
                }

            }

            // Mirrors the bottom trims: a light step pushes the top down two units, and a dark
            // probe two units lower moves it up one.
            if (wentLight)
                y += (int) (2*scale);
            else
            {
                int pixel = bitmap.getPixel(midX, (int)(y+2*scale));
                int r2 = Color.red(pixel);
                int g2 = Color.green(pixel);
                int b2 = Color.blue(pixel);

                if (r2<100 && g2<100 && b2<100)
                    y-=scale;
            }

            // For example, a bottom of 1500 and a top of 1410 give 90.
            size = bottom-y;


        }
        else {
            size = (int) ((bitmap.getWidth() - x * 2 - 16 * scale) / 7);
        }
        return size;
    }


    /**
     * Uses the same quarter-tile probe as findTileLeft, but with a stricter red threshold of 200;
     * any pixel over it marks the slot as occupied.
     */
    private boolean hasTileAt(Bitmap bitmap, WindowBounds bounds, int tileLeft, int y, int tileWidth)
    {
        boolean hasTile = false;
        int interiorY = y + tileWidth / 2;
        int interiorX = (int) (tileLeft + scale);
        int interiorShift = tileWidth / 4;

        for(int i=0; i<interiorShift; i++)
        {
            int pixel = bitmap.getPixel(interiorX+i, interiorY);
            if (Color.red(pixel)>200)
            {
                hasTile = true;
                break;
            }
        }

        return hasTile;
    }


    public ArrayList getUnknownTiles() {
        // Returns the field itself, so its contents change when a later readRack clears and
        // refills it.
        return unknownTiles;
    }

    /**
     * Reads the seven slots left to right and returns one Tile per slot, with empty slots having
     * filled false and letter ' '. It sets the shared fields, measures with x 0 and finds the rack
     * top; if that equals the bitmap height, it returns seven empty tiles without touching
     * unknownTiles.
     */
    public Tile[] readRack(Bitmap bitmap, int rackLeft, int y, float tileSize, WindowBounds bounds, List templates, float scale)
    {
        this.scale = scale;
        String filename;
        // Set before measureTileSize and findRackTop, which both branch on it.
        borderless = BitmapCrop.isBorderless(bitmap, bounds);

        this.tileSize = tileSize;

        this.rackLeft = rackLeft;

        Tile[] tiles = new Tile[7];

        // Measured before findRackTop, whose borderless branch subtracts tileSpacing and whose
        // bordered branch steps columns by a quarter of it.
        tileSpacing = measureTileSize(bitmap, bounds, 0, y);

        rackTop = findRackTop(bitmap, y, bounds);

        if (rackTop>=bitmap.getHeight())
        {
            for(int i = 0; i<7; i++)
            {
                tiles[i] = new Tile();
                tiles[i].filled = false;
                tiles[i].letter = ' ';
            }

        }
        else {


            unknownTiles.clear();

            int tileLeft;

            int unknownIndex = 0;

            // Fixed from the first measurement, so the bordered re-measure below leaves the
            // edge-trim depth unchanged.
            int interiorShift = tileSpacing / 4;

            if (borderless)
            {
                double leftEdge;
                if (BitmapUtils.isLandscape(bitmap))
                {
                    int rightEdge = Math.min(bitmap.getWidth(), bounds.getRight());
                    // Centres seven tiles on the rack span. For example, rightEdge 1200, rackLeft
                    // 600 and tileSpacing 80 give 300 + 600 - 280 = 620.
                    leftEdge = (rightEdge - rackLeft) / 2 + rackLeft - tileSpacing * 3.5;
                }
                else
                    leftEdge = bitmap.getWidth() / 2 - tileSpacing * 3.5;


                // Starts six scale units further left; findTileLeft then moves right to the first
                // red pixel.
                tileLeft = (int) (leftEdge - 6 * scale);
            }
            else
            {
                // The bordered layout starts at the first colour change along the rack row and
                // re-measures tiles using that x as the margin.
                tileLeft = findRackEnd(bitmap, rackTop);

                tileSpacing = measureTileSize(bitmap, bounds, tileLeft, y);
            }

            for (int i = 0; i < 7; i++) {
                int interiorX = findTileLeft(bitmap, bounds, tileLeft, rackTop, tileSpacing);

                int topY = rackTop;
                int bottomY = topY + tileSpacing;

                if (hasTileAt(bitmap, bounds, tileLeft, topY, tileSpacing)) {
                    // Trims the top. Walking down the column a quarter tile in from interiorX, the
                    // first pixel with red and green both over 140 becomes the top; if none is
                    // found within interiorShift rows, the top stays at rackTop.
                    for (int n = 0; n < interiorShift; n++) {
                        int pixel = bitmap.getPixel(interiorX + interiorShift, topY + n);
                        if (Color.red(pixel) > 140 && Color.green(pixel) > 140) // neither blue nor dark
                        {
                            topY = topY + n;
                            break;
                        }
                    }

                    // Same trim, walking upward from the bottom.
                    for (int n = 0; n < interiorShift; n++) {
                        int pixel = bitmap.getPixel(interiorX + interiorShift, bottomY - n);
                        if (Color.red(pixel) > 140 && Color.green(pixel) > 140) // neither blue nor dark
                        {
                            bottomY = bottomY - n;
                            break;
                        }
                    }


                    // Keeps the crop inside the bitmap; the reduced tileSpacing carries over to
                    // later slots and to tileLeft.
                    if (interiorX + tileSpacing >= bitmap.getWidth())
                        tileSpacing = bitmap.getWidth() - interiorX - 1;

                    // Height follows the trimmed edges and width stays tileSpacing; the crop is
                    // scaled to the 32x32 size the classifier crops.
                    Bitmap tile = Bitmap.createBitmap(bitmap, interiorX, topY, tileSpacing, bottomY - topY);
                    Bitmap newTileBmp = BitmapUtils.scaleBitmap(tile, 32, 32);
                    tile.recycle();

                    // Any exception from recognition becomes a '?' tile, which is then handled
                    // like an unrecognised one.
                    try {
                        tiles[i] = classifier.recognizeTile(newTileBmp, bitmap.getWidth(), templates);
                    } catch (Exception e) {
                        tiles[i] = new Tile();
                        tiles[i].letter = '?';
                    }

                    if (tiles[i].letter == '?') {
                        filename = Integer.toString(unknownIndex) + "URackTile.png";
                        // The saved crop is square at tileSpacing from topY rather than the
                        // trimmed height, and is named by a running index, e.g. 0URackTile.png,
                        // 1URackTile.png.
                        Bitmap unknownTile = Bitmap.createBitmap(bitmap, interiorX, topY, tileSpacing, tileSpacing);
                        BitmapUtils.saveBitmapPng(context, filename, unknownTile);
                        unknownTile.recycle();

                        boolean nilCandidate = !BitmapCrop.isBlank(newTileBmp);

                        classifier.getTemplateFeatures();

                        // Row 0 and column i record the slot position in the rack.
                        unknownTiles.add(new UnknownTile(filename, 0, i, false, nilCandidate, false));

                        unknownIndex++;
                    }
                    // The next slot starts one tile to the right of this slot's content start;
                    // findTileLeft then searches past any gap.
                    tileLeft = interiorX + tileSpacing;

                    newTileBmp.recycle();
                }
                else
                {
                    tiles[i] = new Tile();
                    tiles[i].filled = false;
                    tiles[i].letter = ' ';

                    tileLeft = interiorX + tileSpacing;
                }
            }
        }

        return tiles;
    }
}
