/*
 * Scores word plays on a 15 by 15 board using Dutch letter values. scoreWord walks a Word's text
 * and reads each position's square bonus from word.getBonus and each letter's points from
 * getLetterScore. It applies letter multipliers per position, then the product of word
 * multipliers, then a flat bonus for plays that use seven or more tiles. getBonusAt and
 * matchesBoard both read the static bonusGrid, so the same table answers square lookups and
 * decides whether a given Board has this layout.
 */
package prinotia.dictionary;

import core.WordScorer;

import core.BoardState;

import core.BonusType;

import board.Board;

import com.sytetor.snapcheats.common.solver.Word;

/**
 * Holds no instance state, since every field is static, so all instances score identically.
 */
public class DutchWordScorer implements WordScorer {

    /**
     * Bonus of each square, indexed [row][col] with both indices 0 to 14. Rows mirror top to
     * bottom (row r equals row 14 − r). The centre [7][7] holds START_DW_BONUS, a value the
     * multiplier chain in scoreWord does not name. Every square matches
     * EnglishWordScorer.bonusGrid, so matchesBoard gives the same answer for both scorers.
     */
    public static BonusType[][] bonusGrid = {
            { BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.TW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TW_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TL_BONUS },
            { BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.DW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TL_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TL_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS },
            { BonusType.TW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.DW_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TW_BONUS },
            { BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS },
            { BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.START_DW_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS },
            { BonusType.TW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.DW_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TW_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TL_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TL_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,
                    BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.DW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS },
            { BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,
                    BonusType.TW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TW_BONUS, BonusType.NO_BONUS,
                    BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.TL_BONUS },
    };

    public static int[] tileCounts = { 10, 2, 2, 5, 12, 2, 3, 3, 9, 1, 1, 4, 2, 6, 7, 2, 1, 6,
            5, 7, 4, 2, 2, 1, 2, 1, 2 };

    /**
     * Letter value tables for getLetterScore. A letter scores the value of the table that contains
     * it. Together the tables hold each of the 26 lowercase letters exactly once, so any other
     * character, such as an accented letter or a digit, scores 0.
     */
    private static char[] onePointLetters = { 'a', 'e', 'n', 'o' };
    private static char[] twoPointLetters = { 'd', 'i', 'r', 's', 't', 'u' };
    private static char[] threePointLetters = { 'g', 'k', 'l', 'm' };
    private static char[] fourPointLetters = { 'b', 'f', 'h', 'j', 'p', 'v' };
    private static char[] fivePointLetters = { 'c', 'w', 'z' };
    private static char[] eightPointLetters = { 'x', 'y' };
    private static char[] tenPointLetters = { 'q' };

    /**
     * Added once, after the word multipliers, so it is never doubled or tripled.
     */
    private static int bingoBonus = 40;


    /**
     * Reports whether letter occurs anywhere in charset by scanning the whole array, even after a
     * match. An empty array gives false.
     */
    private boolean containsChar(char letter, char[] charset) {
        boolean result = false;
        for (int i = 0; i < charset.length; i++) {
            if (letter == charset[i])
                result = true;
        }
        return result;
    }

    @Override
    public BonusType getBonusAt(int row, int col, BoardState board) {
        return bonusGrid[row][col];
    }

    /**
     * Sums letter points times their letter multipliers, multiplies that sum by the product of the
     * word multipliers, then adds bingoBonus when word.tilesUsed is at least 7. Example "hond" (h
     * 4, o 1, n 1, d 2) with DL under h and DW under d: 8 + 1 + 1 + 2 = 12, times 2 gives 24. With
     * tilesUsed 7 it would be 64.
     */
    @Override
    public int scoreWord(Word word) {
        int wordScore = 0;
        int wordScoreMult = 1;
        // Lowercasing lets upper-case text match the lowercase letter tables. The loop runs over
        // the text length, so word.getBonus must answer for every index of the text.
        String wordToScore = word.text.toLowerCase();
        for (int i = 0; i < wordToScore.length(); i++) {
            int bonusMult = 1; // score multiplier for current tile based on any
            // bonus
            BonusType bonus = word.getBonus(i);
            // A position has one bonus, so it raises either its own letter or the whole word,
            // never both. Word multipliers compound: two DW squares give 4, and DW plus TW give 6.
            // Any other BonusType leaves both multipliers unchanged.
            if (bonus == BonusType.DL_BONUS) {
                bonusMult = 2;
            } else if (bonus == BonusType.TL_BONUS) {
                bonusMult = 3;
            } else if (bonus == BonusType.DW_BONUS) {
                wordScoreMult *= 2;
            } else if (bonus == BonusType.TW_BONUS) {
                wordScoreMult *= 3;
            }
            // Indices listed in word.getTileIndices() add no letter points, but the word
            // multiplier from their square has already been applied above.
            if (!word.getTileIndices().contains(i)) {
                wordScore += getLetterScore(wordToScore.charAt(i)) * bonusMult;
            }
        }
        // Applied after the loop, so it multiplies every letter's points, including letters on the
        // word-bonus squares themselves.
        wordScore *= wordScoreMult;
        // The test reads word.tilesUsed as set before this call, not the length of the text.
        if (word.tilesUsed >= 7) { // if 7 or more letters are used, then this is a
            // full-tile play, add the 40 point bonus
            wordScore += bingoBonus;
        }
        return wordScore;
    }

    /**
     * Returns true only when every square of the board carries the same bonus as bonusGrid, and
     * stops at the first mismatch. Both loops run to bonusGrid.length, which relies on the grid
     * being square. The board's square array must be at least 15 by 15, or indexing throws.
     */
    @Override
    public boolean matchesBoard(Board board) {
        for (int x = 0; x < DutchWordScorer.bonusGrid.length; x++) {
            for (int y = 0; y < DutchWordScorer.bonusGrid.length; y++) {
                if (board.getSquares()[x][y].bonus != DutchWordScorer.bonusGrid[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Lowercases first so that callers may pass either case; scoreWord already passes lowercase
     * letters. Example: 'K' becomes 'k', which is found in threePointLetters, giving 3 points.
     */
    @Override
    public int getLetterScore(char letter) {
        letter = Character.toLowerCase(letter);
        int points = 0;
        // The tables are tried from the lowest value upward. Because no letter appears in two
        // tables, that order does not change the result.
        if (containsChar(letter, onePointLetters))
            points = 1;
        else if (containsChar(letter, twoPointLetters))
            points = 2;
        else if (containsChar(letter, threePointLetters))
            points = 3;
        else if (containsChar(letter, fourPointLetters))
            points = 4;
        else if (containsChar(letter, fivePointLetters))
            points = 5;
        else if (containsChar(letter, eightPointLetters))
            points = 8;
        else if (containsChar(letter, tenPointLetters))
            points = 10;
        return points;
    }
}
