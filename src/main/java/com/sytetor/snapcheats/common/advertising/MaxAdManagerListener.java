package com.sytetor.snapcheats.common.advertising;

/***
 * Listener to be called when the MaxAdManager is initialized.
 */
public interface MaxAdManagerListener {
    /**
     * Called once the AppLovin SDK finishes initializing, with the manager that started it.
     */
    void onMaxAdManagerInitialized(MaxAdManager adManager);
}
