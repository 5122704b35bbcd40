package model;

import android.graphics.Color;

import core.BonusType;

/**
 * One board square or rack slot. ' ' is empty, '?' unknown, '.' a dot tile, '!' hidden.
 */
public class Tile {
    public char letter = ' ';
    /** The letter the classifier matched, kept when the parser marks the tile unknown. */
    public char glyph;
    public boolean played;
    public boolean filled;
    public int value;
    public BonusType bonus = BonusType.NO_BONUS;
    public boolean blank;
    public int color = Color.WHITE;

    public Tile() {
    }

    public Tile(char letter, boolean blank) {
        this.letter = letter;
        this.blank = blank;
    }

    public boolean isEmpty() {
        return letter == ' ';
    }

    public char getDisplayLetter() {
        return Character.toUpperCase(letter);
    }
}
