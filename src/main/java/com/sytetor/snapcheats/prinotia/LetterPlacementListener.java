/*
 * Callback interface reporting a placed letter with its block count, centre flag and bonus type.
 */
package com.sytetor.snapcheats.prinotia;

import core.BonusType;

public interface LetterPlacementListener {
    void onTilePlaced(int currentBlocks, char letter, boolean locationIsCentre, BonusType bonus);
}
