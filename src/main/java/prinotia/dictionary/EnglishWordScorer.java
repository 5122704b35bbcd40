/*
 * Scores word plays on a 15 by 15 board using English letter values. scoreWord reads each
 * position's square bonus through word.getBonus and each letter's points through getLetterScore.
 * It sums the letters with their letter multipliers, multiplies the sum by the compounded word
 * multipliers, and adds a flat bonus when seven or more tiles are used. getBonusAt and
 * matchesBoard share the static bonusGrid, which serves both for square lookups and for checking
 * whether a Board has this layout.
 */
package prinotia.dictionary;

import core.WordScorer;

import core.BoardState;

import core.BonusType;

import board.Board;

import com.sytetor.snapcheats.common.solver.Word;

/**
 * Every field is static and there is no instance state, so separate instances behave identically.
 */
public class EnglishWordScorer implements WordScorer {

    /**
     * Bonus per square, indexed [row][col] with rows and columns 0 to 14. Row r equals row 14 − r.
     * START_DW_BONUS sits only at the centre [7][7], and scoreWord's multiplier chain does not
     * name it. matchesBoard and getBonusAt both read this array, so an edit changes lookups and
     * board recognition together.
     */
    public static BonusType[][] bonusGrid = {
            { BonusType.TL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.TW_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.DL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.TW_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.TL_BONUS },
            { BonusType.NO_BONUS, BonusType.DL_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.DL_BONUS,         BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS,  BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.DL_BONUS, BonusType.NO_BONUS,         BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.DW_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,  BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.DW_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS },
            { BonusType.TW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,  BonusType.NO_BONUS,         BonusType.DW_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.DW_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.TW_BONUS },
            { BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS,  BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.TL_BONUS,         BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS,  BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,         BonusType.DL_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS },
            { BonusType.DL_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,  BonusType.DW_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.START_DW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.DW_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.DL_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DL_BONUS,  BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,         BonusType.DL_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.TL_BONUS, BonusType.NO_BONUS,  BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.TL_BONUS,         BonusType.NO_BONUS },
            { BonusType.TW_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,  BonusType.NO_BONUS,        BonusType.DW_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.DW_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.TW_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.NO_BONUS,  BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.DW_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.NO_BONUS, BonusType.DW_BONUS,  BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.DL_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.DW_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS },
            { BonusType.NO_BONUS, BonusType.DL_BONUS, BonusType.NO_BONUS,  BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.TL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.DL_BONUS,         BonusType.NO_BONUS },
            { BonusType.TL_BONUS, BonusType.NO_BONUS,  BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.TW_BONUS, BonusType.NO_BONUS,        BonusType.NO_BONUS, BonusType.DL_BONUS,        BonusType.NO_BONUS, BonusType.NO_BONUS,        BonusType.TW_BONUS, BonusType.NO_BONUS,         BonusType.NO_BONUS, BonusType.NO_BONUS,         BonusType.TL_BONUS },
    };

    public static int[] tileCounts = { 10, 2, 2, 5, 12, 2, 3, 3, 9, 1, 1, 4, 2, 6, 7, 2, 1, 6, 5, 7, 4, 2, 2, 1, 2, 1, 2 };

    /**
     * Value tables that getLetterScore consults. Each lowercase letter of the alphabet appears in
     * exactly one table, so any character outside them, such as a digit or an accented letter,
     * scores 0.
     */
    private static char[] onePointLetters = { 'a', 'e', 'i', 'l', 'n', 'o', 'r', 's', 't' };
    private static char[] twoPointLetters = { 'd', 'u' };
    private static char[] threePointLetters = { 'g', 'm' };
    private static char[] fourPointLetters = { 'b', 'c', 'f', 'h', 'p', 'v', 'w', 'y' };
    private static char[] fivePointLetters = { 'k' };
    private static char[] eightPointLetters = { 'x' };
    private static char[] tenPointLetters = { 'j', 'q', 'z' };

    /**
     * Added after the multiplied total, so a bingo on a DW or TW square still adds exactly 40.
     */
    private static int bingoBonus = 40;

    /**
     * Linear scan returning true when letter equals any element of charset. It keeps scanning
     * after a match, and an empty array yields false.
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
     * Result is (sum of letter points × letter multiplier) × product of word multipliers, plus
     * bingoBonus when word.tilesUsed ≥ 7. Example "quiz" (q 10, u 2, i 1, z 10) with TL under z
     * and TW under q: 10 + 2 + 1 + 30 = 43, times 3 gives 129.
     */
    @Override
    public int scoreWord(Word word) {
        int wordScore = 0;
        int wordScoreMult = 1;
        // Lowercasing matches the lowercase tables. The loop bound is the text length, so
        // word.getBonus is queried for every index of the text.
        String wordToScore = word.text.toLowerCase();
        for (int i = 0; i < wordToScore.length(); i++) {
            int bonusMult = 1; // score multiplier for current tile based on any bonus
            BonusType bonus = word.getBonus(i);
            // Each position contributes one bonus type, either to its letter or to the word. Word
            // multipliers multiply together, so DW twice gives 4 and TW twice gives 9. Bonus types
            // not listed leave both multipliers at their current values.
            if (bonus == BonusType.DL_BONUS) {
                bonusMult = 2;
            }
            else if (bonus == BonusType.TL_BONUS) {
                bonusMult = 3;
            }
            else if (bonus == BonusType.DW_BONUS) {
                wordScoreMult *= 2;
            }
            else if (bonus == BonusType.TW_BONUS) {
                wordScoreMult *= 3;
            }

            // Positions in word.getTileIndices() contribute no letter points, although any word
            // multiplier on their square was still applied above.
            if (!word.getTileIndices().contains(i)) {
                wordScore += getLetterScore(wordToScore.charAt(i)) * bonusMult;
            }
        }
        // Done once after all letters are summed, so letter bonuses are multiplied too. For
        // example, a TL letter on a word that also has a DW scores 6 times its value.
        wordScore *= wordScoreMult;
        // The check reads the word.tilesUsed field, not the length of the text.
        if (word.tilesUsed >= 7) { // if 7 or more letters are used, then this is a full-tile play, add the 40 point bonus
            wordScore += bingoBonus;
        }
        return wordScore;
    }

    /**
     * Compares each board square's bonus with bonusGrid and returns false at the first difference.
     * Both loop bounds use bonusGrid.length because the grid is square. A board smaller than 15 by
     * 15 makes the indexing throw.
     */
    @Override
    public boolean matchesBoard(Board board) {
        for (int x = 0; x < EnglishWordScorer.bonusGrid.length; x++) {
            for (int y = 0; y < EnglishWordScorer.bonusGrid.length; y++) {
                if (board.getSquares()[x][y].bonus != EnglishWordScorer.bonusGrid[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Lowercasing here lets callers other than scoreWord pass upper-case letters. Example: 'Z'
     * becomes 'z', which is found only in tenPointLetters, so it scores 10.
     */
    @Override
    public int getLetterScore(char letter) {
        letter = Character.toLowerCase(letter);
        int points = 0;
        // Lookup order runs from 1 point up to 10. No letter is listed twice, so the order only
        // affects how many tables are scanned before a hit.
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
