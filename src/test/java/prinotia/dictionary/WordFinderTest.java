/*
 * Builds 15 by 15 boards carrying the scorer's bonus grid, loads a five-word list into
 * WordDictionary and checks what findWords returns for a rack. The tests cover the opening move
 * through the centre, joining placed letters with valid cross words, blanks, the seven-tile bonus
 * and the order of results. One test also round-trips a Word through a Parcel.
 */
package prinotia.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.sytetor.snapcheats.common.solver.Word;

import core.BonusType;

import model.Tile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordFinderTest {
    private WordDictionary dictionary;
    private final EnglishWordScorer scorer = new EnglishWordScorer();

    @Before
    public void setUp() throws Exception {
        // loadWords is static and runs before the dictionary is built; the listed words are lower
        // case, while racks and results are upper case.
        WordDictionary.loadWords(new BufferedReader(new StringReader("cat\nat\nta\nretains\ncats\n")));
        dictionary = new WordDictionary(RuntimeEnvironment.getApplication());
    }

    /**
     * Every cell gets a fresh Tile with its bonus, so empty cells still score; letters are then
     * written left to right, so "7,6,CAT" fills (7,6), (7,7) and (7,8).
     */
    private static Tile[][] board(String... placed) {
        Tile[][] b = new Tile[15][15];
        for (int r = 0; r < 15; r++) {
            for (int c = 0; c < 15; c++) {
                b[r][c] = new Tile();
                b[r][c].bonus = EnglishWordScorer.bonusGrid[r][c];
            }
        }
        // Each entry is "row,col,WORD" placed horizontally.
        for (String p : placed) {
            String[] parts = p.split(",");
            int row = Integer.parseInt(parts[0]);
            int col = Integer.parseInt(parts[1]);
            for (int i = 0; i < parts[2].length(); i++) {
                b[row][col + i].letter = parts[2].charAt(i);
            }
        }
        return b;
    }

    /**
     * Matches text, start cell and direction, and gives null when there is no such play, which
     * lets a test assert that a play is absent.
     */
    private static Word find(List<Word> words, String text, int row, int col, boolean horizontal) {
        for (Word w : words) {
            if (w.text.equals(text) && w.row == row && w.column == col && w.horizontal == horizontal) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void emptyBoardPlaysCoverTheCentre() {
        List<Word> words = dictionary.findWords(board(), "CAT", scorer);
        assertFalse(words.isEmpty());
        for (Word w : words) {
            // first and last are the word's end cells along its direction, and line is the row or
            // column it lies in; a horizontal CAT starting at column 5 on row 7 gives first 5 and
            // last 7, so it passes.
            int last = (w.horizontal ? w.column : w.row) + w.text.length() - 1;
            int line = w.horizontal ? w.row : w.column;
            int first = w.horizontal ? w.column : w.row;
            assertTrue(w.text, line == 7 && first <= 7 && last >= 7);
        }

        // The overlay gets the word through a bundle, centre bonus included.
        Word first = words.get(0);
        // This is the centre square's index inside the word; for a word starting at column 5 it is
        // 2.
        int centre = 7 - (first.horizontal ? first.column : first.row);
        Parcel parcel = Parcel.obtain();
        first.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts where writing began.
        parcel.setDataPosition(0);
        assertEquals(first.getBonus(centre), Word.CREATOR.createFromParcel(parcel).getBonus(centre));
        assertEquals(BonusType.START_DW_BONUS, first.getBonus(centre));
    }

    @Test
    public void playsConnectAndEveryCrossWordMustBeAWord() {
        Tile[][] b = board("7,6,CAT");
        List<Word> words = dictionary.findWords(b, "AT", scorer);
        // TA under AT forms AT and TA downwards: 2 + 2 + 2 points.
        Word ta = find(words, "TA", 8, 7, true);
        assertEquals(6, ta.points);
        // AT there would form AA and TT downwards.
        assertEquals(null, find(words, "AT", 8, 7, true));
        for (Word w : words) {
            boolean touches = false;
            for (int i = 0; i < w.text.length(); i++) {
                int r = w.row + (w.horizontal ? 0 : i);
                int c = w.column + (w.horizontal ? i : 0);
                // The (0,0) offset counts a word that reuses a placed letter, as CATS does, and
                // the bounds test keeps edge cells inside the board.
                for (int[] d : new int[][] { { 0, 0 }, { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
                    int rr = r + d[0], cc = c + d[1];
                    touches |= rr >= 0 && cc >= 0 && rr < 15 && cc < 15 && !b[rr][cc].isEmpty();
                }
            }
            assertTrue(w.text + " at " + w.row + "," + w.column, touches);
        }
        // Extending CAT uses its letters: only S is new.
        Word cats = find(dictionary.findWords(b, "S", scorer), "CATS", 7, 6, true);
        // Only S leaves the rack, because C, A and T are already on the board.
        assertEquals(1, cats.tilesUsed);
        assertEquals(7, cats.points);
    }

    @Test
    public void blankScoresNothingAndIsMarked() {
        int cats = 0;
        for (Word w : dictionary.findWords(board(), "C.T", scorer)) {
            if (!w.text.equals("CAT")) {
                continue;
            }
            cats++;
            assertTrue(w.blank);
            // The blank took index 1, the A, in the place of the dot in C.T, and it is marked on
            // the word.
            assertEquals(Arrays.asList(1), w.getTileIndices());
            assertEquals(5, w.points);
        }
        assertTrue(cats > 0);
    }

    @Test
    public void bingoAddsFortyAndBestComesFirst() {
        List<Word> words = dictionary.findWords(board(), "RETAINS", scorer);
        Word best = words.get(0);
        assertEquals("RETAINS", best.text);
        // All seven rack tiles are used, which earns the 40-point bonus.
        assertEquals(7, best.tilesUsed);
        // Seven one-point letters over a double word square, then the bingo.
        assertEquals(7 * 2 + 40, best.points);
        // Results are sorted by points, highest first; plays with equal points may come in either
        // order.
        for (int i = 1; i < words.size(); i++) {
            assertTrue(words.get(i - 1).points >= words.get(i).points);
        }
        assertEquals(2, words.get(words.size() - 1).points);
    }
}
