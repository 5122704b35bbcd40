/*
 * Callback interface with a single no-argument switchToGame method.
 */
package com.sytetor.snapcheats.prinotia;

public interface SwitchToGameListener  {
    void switchToGame();
}
