/*
 * Checks TileResolver.resolveTile on a 15x15 board with one unknown tile that sits in both a
 * horizontal and a vertical word, offering the candidates R and P. A fake AppServices skips
 * dictionary loading and accepts exactly the words given, so each case controls which candidates
 * form valid words.
 */
package app.zenvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import core.AppServices;
import java.util.Arrays;
import java.util.List;
import model.Tile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TileResolverTest {

    private static AppServices words(String... valid) {
        final List<String> list = Arrays.asList(valid);
        // loadDictionary is emptied, so building the services loads no dictionary, and isValidWord
        // checks only the listed words.
        return new AppServices(RuntimeEnvironment.getApplication()) {
            @Override
            public String getLanguageCode() {
                return "en";
            }

            @Override
            protected void loadDictionary() {
            }

            @Override
            public boolean isValidWord(String word) {
                return list.contains(word);
            }
        };
    }

    /** "CA?" across row 7 and "A?E" down column 2, the unknown at (7, 2). */
    private static Tile[][] board() {
        Tile[][] tiles = new Tile[15][15];
        for (Tile[] row : tiles) for (int c = 0; c < 15; c++) row[c] = new Tile();
        tiles[7][0].letter = 'C';
        tiles[7][1].letter = 'A';
        tiles[7][2].letter = '?';
        tiles[6][2].letter = 'A';
        tiles[8][2].letter = 'E';
        return tiles;
    }

    private static final UnknownTile UNKNOWN = new UnknownTile("0UBoardTile.png", 2, 7, true, true, false);

    /** The horizontal word decides, the vertical one when the horizontal does not; undecided gives null but keeps played. */
    @Test
    public void resolvesByTheWordsTheTileForms() {
        // Only CAR is valid across, so R wins: it makes CAR, while P would make CAP.
        assertEquals('R', TileResolver.resolveTile(words("CAR", "APE"), UNKNOWN, 'R', 'P', board(), false).letter);
        // CAR and CAP are both valid across, so the vertical word decides: APE is valid and ARE is
        // not, which gives P.
        assertEquals('P', TileResolver.resolveTile(words("CAR", "CAP", "APE"), UNKNOWN, 'R', 'P', board(), false).letter);
        Tile[][] tiles = board();
        // Neither APE nor ARE is valid, so the vertical word cannot settle the tie and the result
        // is null.
        assertNull(TileResolver.resolveTile(words("CAR", "CAP"), UNKNOWN, 'R', 'P', tiles, false));
        // The square still reads '?' after the failed resolution, and it is marked played.
        assertEquals('?', tiles[7][2].letter);
        assertTrue(tiles[7][2].played);
    }
}
