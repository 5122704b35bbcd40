/*
 * Callback for a picked letter with its modifier flag and bonus type, or for a cleared pick.
 */
package app.ui;

import core.BonusType;

public interface LetterSelectionListener {
    public void onLetterSelected(char letter, boolean applyAsModifier, BonusType bonusType);
    public void onSelectionCleared();
}
