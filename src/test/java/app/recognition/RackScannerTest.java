package app.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import java.io.File;
import model.Tile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RackScannerTest {
    @Test
    public void readsBoardAndRackFromScreenshot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RackScanner scanner = new RackScanner(context);
        scanner.parseScreenshot(TestScreenshots.draw(TestScreenshots.BOARD, TestScreenshots.RACK), TestScreenshots.bounds(), TestScreenshots.SCALE);

        TestScreenshots.assertBoard(scanner.getBoard());
        StringBuilder rack = new StringBuilder();
        for (Tile t : scanner.getExtraRow()) rack.append(t.letter);
        assertEquals(TestScreenshots.RACK, rack.toString());
        assertEquals(1, scanner.getUnknownTiles().size());
        UnknownTile unknown = (UnknownTile) scanner.getUnknownTiles().get(0);
        assertEquals(8, unknown.points);
        assertEquals(7, unknown.bonus);
        assertTrue(new File(context.getFilesDir(), unknown.letter).exists());

        Bitmap overlay = scanner.drawOverlay(TestScreenshots.draw(TestScreenshots.BOARD, TestScreenshots.RACK), TestScreenshots.bounds(), TestScreenshots.SCALE);
        assertEquals(15 * TestScreenshots.CELL + 30 * 2, overlay.getWidth());
        int pixel = overlay.getPixel(5, 5);
        assertEquals(Color.red(pixel), Color.blue(pixel));
    }
}
