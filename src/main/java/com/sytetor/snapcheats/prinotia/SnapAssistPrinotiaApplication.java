package com.sytetor.snapcheats.prinotia;

import core.AppServices;
import core.BaseApplication;
import prinotia.dictionary.WordDictionary;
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

    public AppServices getAppServices() {
        return getDictionaryManager();
    }

    /**
     * Checks, searches and finds plays: getDictionary().findWords(board, rack, scorer).
     */
    public WordDictionary getDictionary() {
        return getDictionaryManager().getDictionary();
    }
}
