/*
 * Wraps a grid of tiles as a BoardState; the array given is kept and handed back by getSquares
 * without copying.
 */
package board;

import core.BoardState;

import model.Tile;

/**
 * The board's squares, indexed [row][column].
 */
public class Board implements BoardState {
    private final Tile[][] squares;

    public Board(Tile[][] squares) {
        this.squares = squares;
    }

    public Tile[][] getSquares() {
        return squares;
    }
}
