package com.sytetor.snapcheats.prinotia;

import core.BaseApplication;
import store.StoreType;

/**
 * The application object, reached by casting getApplicationContext().
 */
public class SnapAssistPrinotiaApplication extends BaseApplication {

    /**
     * The store this build is published on.
     */
    public StoreType getUpdateSource() {
        return StoreType.GOOGLE;
    }
}
