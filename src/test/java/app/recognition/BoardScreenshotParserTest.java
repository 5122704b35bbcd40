/*
 * Checks how BoardScreenshotParser handles letters it cannot classify, using a drawn test
 * screenshot and a one-entry glyph template list. Each such tile is marked '?' on the board and
 * collected as unknown, while empty squares read as blank.
 */
package app.recognition;

import static org.junit.Assert.assertEquals;

import app.zenvedor.GlyphTemplate;
import java.util.Collections;
import model.Tile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardScreenshotParserTest {
    @Test
    public void tileThatFailsToClassifyBecomesUnknown() {
        // Templates shorter than the tile's features make every letter's classification throw.
        BoardScreenshotParser parser = new BoardScreenshotParser(RuntimeEnvironment.getApplication(), new TileClassifier());
        Tile[][] board = parser.scanBoard(TestScreenshots.draw(TestScreenshots.BOARD, TestScreenshots.RACK), TestScreenshots.bounds(),
                Collections.singletonList(new GlyphTemplate('A', new int[1])), TestScreenshots.SCALE);

        // Square (4, 6) holds the O of DOZY on the drawn board.
        assertEquals('?', board[4][6].letter);
        assertEquals(' ', board[0][0].letter);
        // 27 is the number of non-space squares on the drawn board, the letterless '.' tile
        // included.
        assertEquals(27, parser.getUnknownTiles().size());
    }
}
