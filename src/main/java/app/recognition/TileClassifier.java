/*
 * Classifies a 32x32 tile crop as blank, dot or lettered, and for a lettered tile picks the
 * nearest glyph template by grid features. recognizeTile keeps the last feature vector in a field,
 * which getTemplateFeatures returns, so that value belongs to the latest lettered call.
 */
package app.recognition;

import android.graphics.Bitmap;

import model.Tile;
import app.zenvedor.BitmapUtils;
import app.zenvedor.GlyphTemplate;

import java.util.Iterator;
import java.util.List;

public class TileClassifier {

    private int[] templateFeatures;

    /**
     * Identifies the tile character by comparing the OCR characteristics of the tile to
     * those of the templates.
     * @param features Glyph features of tile character
     * @param templates List of templates
     * @return Identified character
     */
    private char matchTemplate(int[] features, List templates)
    {
        // A template must be nearer than 20000 to win, otherwise the result stays '?'. A tie keeps
        // the earlier template, since only strictly smaller distances replace it.
        int closest=20000;
        char letter = '?';

        Iterator i = templates.iterator();

        while(i.hasNext())
        {
            GlyphTemplate template = (GlyphTemplate)i.next();
            int dst = template.distance(features);

            if (dst<closest)
            {
                closest = dst;
                letter = template.getLetter();
            }
        }

        return letter;
    }

    protected int[] getTemplateFeatures() {
        return templateFeatures;
    }

    public Tile recognizeTile(Bitmap tile, int screenWidth, List templates)
    {
        Tile t = new Tile();

        t.letter = '?';

        if (BitmapCrop.isBlankTile(tile))
        {
            t.letter = ' ';

            // Only blank tiles get a value read from the crop.
            t.value = BitmapCrop.readScore(tile);
        }
        else
        {
            int cropX = 0;
            int cropY = 0;

            // A copy of the 32x32 region at offset zero; callers pass tiles already scaled to
            // 32x32, as readRack does.
            Bitmap innerTile = BitmapCrop.crop(tile, cropX, cropY, 32, 32);
            if (BitmapCrop.isDotTile(innerTile)) {
                t.letter = '.';
            } else
            {
                templateFeatures = BitmapUtils.extractGridFeatures(innerTile, 5);
                t.letter = matchTemplate(templateFeatures, templates);
                t.glyph = t.letter;
            }

            innerTile.recycle();
        }

        // Blank tiles skip this check; dot and lettered tiles take filled from isBlank on the
        // whole tile.
        if (t.letter != ' ')
        {
            t.filled = !BitmapCrop.isBlank(tile);
        }

        return t;
    }

}
