package core;

import android.app.Application;

import prinotia.dictionary.PrinotiaDictionaryLoader;

/**
 * The app's Application base; holds the dictionary of the selected language.
 */
public class BaseApplication extends Application {
    private AppServices dictionaryManager;

    @Override
    public void onCreate() {
        super.onCreate();
        getDictionaryManager();
    }

    /**
     * Loads the selected word list on first use; reload() loads it again after a change.
     */
    public synchronized AppServices getDictionaryManager() {
        if (dictionaryManager == null) {
            dictionaryManager = new PrinotiaDictionaryLoader(this);
        }
        return dictionaryManager;
    }

    public AppServices getActiveDictionary() {
        return getDictionaryManager();
    }
}
