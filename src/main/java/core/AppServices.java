package core;

import android.content.Context;

import prinotia.dictionary.WordDictionary;

/**
 * The app's dictionary service: loads the selected language's word list on creation and on
 * reload, and answers whether a word is allowed.
 */
public abstract class AppServices {
    protected final Context context;
    private final WordDictionary dictionary;

    public AppServices(Context context) {
        this.context = context;
        dictionary = new WordDictionary(context);
        loadDictionary();
    }

    public abstract String getLanguageCode();

    protected abstract void loadDictionary();

    public WordDictionary getDictionary() {
        return dictionary;
    }

    public boolean isValidWord(String word) {
        return dictionary.containsWord(word);
    }

    public void reloadDictionary() {
        loadDictionary();
    }

    public void reload() {
        reloadDictionary();
    }
}
