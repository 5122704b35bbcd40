/*
 * Parses a full screenshot. It reads the board through BoardScreenshotParser, tries to settle
 * locked unknown board tiles by letter pair, then reads the rack below the board with RackReader
 * and pools both readers' unknown tiles. One TileClassifier is shared by the board parser and the
 * rack reader. Results go to the inherited board and extraRow fields, and a null in either raises
 * ParseFailure after all the reading is done.
 */
package app.recognition;

import android.content.Context;
import android.graphics.Bitmap;

import core.AppServices;

import com.sytetor.snapcheats.prinotia.SnapAssistPrinotiaApplication;
import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import model.Tile;
import app.zenvedor.BitmapUtils;
import app.zenvedor.ScreenParser;
import app.zenvedor.TileResolver;
import app.zenvedor.WindowBounds;

import java.util.Iterator;
import java.util.List;

public class RackScanner extends ScreenParser {

    protected TileClassifier tileClassifier = null;
    protected BoardScreenshotParser tileAnalyzer = null;
    protected RackReader rackReader = null;
    // The board read here is 15x15, not the small 11x11 one.
    protected boolean smallBoard = false;

    public RackScanner(Context context)
    {
        super(context);

        tileClassifier = new TileClassifier();
        tileAnalyzer = new BoardScreenshotParser(context, tileClassifier);
        rackReader = new RackReader(context, tileClassifier);
    }

    @Override
    public Bitmap drawOverlay(Bitmap bitmap, WindowBounds bounds, float scale)
    {
        // Returns the board region cut out by the board parser; no overlay is drawn.
        return tileAnalyzer.cropBoard(bitmap, bounds);
    }
    /**
     * Built from the board parser's current left, top and boardSize, so it reflects the most
     * recent scan.
     */
    public android.graphics.Rect getBoardRect() { return new android.graphics.Rect(tileAnalyzer.left, tileAnalyzer.top, tileAnalyzer.left + tileAnalyzer.boardSize, tileAnalyzer.top + tileAnalyzer.boardSize); }
    @Override
    public void parseScreenshot(Bitmap bitmap, WindowBounds bounds, float scale) throws ParseFailure {
        Bitmap working = bitmap;
        // A 544x960 input is trimmed to its left 540 columns and the passed bitmap is recycled, so
        // callers cannot reuse it in that case.
        if (bitmap.getWidth()==544 && bitmap.getHeight()==960)
        {
            working = Bitmap.createBitmap(bitmap, 0, 0, 540, 960);
            bitmap.recycle();
        }

        // Asset templates and training samples form one list, used for both the board and the
        // rack.
        List templates = BitmapUtils.readSamplesFromAssets(context, "prinotia_ratios.txt");
        List extraTemplates = BitmapUtils.readTrainingSamples(context);
        templates.addAll(extraTemplates);
        loaded = true;
        board = tileAnalyzer.scanBoard(working, bounds, templates, scale);
        Iterator i = tileAnalyzer.getUnknownTiles().iterator();
        while(i.hasNext())
        {
            UnknownTile t = (UnknownTile)i.next();
            // Unlocked unknowns go straight to the result. Locked ones are retried using the glyph
            // already on the board at [row][column].
            if (t.locked == false)
                unknownTiles.add(t);
            else
            {
                char glyph = board[t.row][t.column].glyph;
                Tile resolved = null;

                SnapAssistPrinotiaApplication app = (SnapAssistPrinotiaApplication)context.getApplicationContext();
                AppServices services = app.getAppServices();
                // Only these four letter pairs are resolved. Any other glyph leaves resolved null, and
                // the tile stays unknown.
                switch(glyph)
                {
                    case 'R':
                    case 'P':
                        // Either letter of a pair passes the same two letters, so a glyph of 'R'
                        // or 'P' both pass 'R', 'P'.
                        resolved = TileResolver.resolveTile(services, t, 'R', 'P', board, smallBoard);
                        break;

                    case 'E':
                    case 'F':
                        resolved = TileResolver.resolveTile(services, t, 'E', 'F', board, smallBoard);
                        break;

                    case 'C':
                    case 'O':
                        resolved = TileResolver.resolveTile(services, t, 'C', 'O', board, smallBoard);
                        break;

                    case 'I':
                    case 'L':
                        resolved = TileResolver.resolveTile(services, t, 'I', 'L', board, smallBoard);
                        break;
                }

                // A non-null result replaces the board cell and the tile is not reported as
                // unknown.
                if (resolved == null)
                    unknownTiles.add(t);
                else
                    board[t.row][t.column] = resolved;
            }
        }

        // Must follow scanBoard: the board parser's side margin, row below the board and cell size become
        // the rack reader's left edge, start row and tile size.
        extraRow = rackReader.readRack(working, tileAnalyzer.sideMargin, tileAnalyzer.getRowBelowBoard(), tileAnalyzer.cellSize, bounds, templates, scale);
        // Rack unknowns are appended after the board ones.
        unknownTiles.addAll(rackReader.getUnknownTiles());

        if (board==null || extraRow==null)
            throw new ParseFailure();
    }
}
