package core;

import board.Board;

import com.sytetor.snapcheats.common.solver.Word;

/**
 * A language's letter values, bonus layout and word scoring.
 */
public interface WordScorer extends SearchStrategy {
    BonusType getBonusAt(int row, int col, BoardState board);

    int scoreWord(Word word);

    boolean matchesBoard(Board board);
}
