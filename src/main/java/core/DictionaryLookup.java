/*
 * Keeps two upper-cased word sets in memory, read once from a private preferences file and written
 * back whole after each change. getInstance hands out one shared object per application context.
 * addWord and disableWord move a word between the sets and save them. The getters return copies,
 * so callers never touch the live sets.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Words the user added to or disabled in the dictionary, kept in the app's preferences. A word is
 * in at most one of the two sets.
 */
public class DictionaryLookup {
    private static final String PREFS = "dictionary_lookup";
    private static final String ADDED = "added_words";
    private static final String DISABLED = "disabled_words";
    private static DictionaryLookup instance;

    private final Context context;
    private final Set<String> added;
    private final Set<String> disabled;

    private DictionaryLookup(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Copied because the set getStringSet returns must not be modified; a missing key yields
        // an empty set.
        added = new HashSet<String>(prefs.getStringSet(ADDED, new HashSet<String>()));
        disabled = new HashSet<String>(prefs.getStringSet(DISABLED, new HashSet<String>()));
    }

    public static synchronized DictionaryLookup getInstance(Context context) {
        // The stored context is compared by identity; a different application context builds a
        // fresh instance, which rereads the preferences.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DictionaryLookup(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Enables a disabled word; a word the word list lacks is kept as added.
     */
    public synchronized void addWord(String word, Context context) {
        // Locale.ROOT folds case the same on every device, so "cat" and "CAT" are one entry.
        String w = word.toUpperCase(Locale.ROOT);
        disabled.remove(w);
        // A listed word only needs to leave the disabled set. For example, re-enabling a disabled
        // CAT that the list holds leaves both sets without it.
        if (!prinotia.dictionary.WordDictionary.inWordList(w)) {
            added.add(w);
        }
        save();
    }

    public synchronized void disableWord(String word, Context context) {
        String w = word.toUpperCase(Locale.ROOT);
        // Removing it from added keeps a word in at most one set.
        added.remove(w);
        disabled.add(w);
        save();
    }

    public synchronized Collection<String> getDisabledWords() {
        return new HashSet<String>(disabled);
    }

    public synchronized Collection<String> getAddedWords() {
        return new HashSet<String>(added);
    }

    public synchronized boolean isDisabled(String word) {
        return disabled.contains(word.toUpperCase(Locale.ROOT));
    }

    /**
     * Called only from synchronized methods; apply updates the preferences in memory at once and
     * writes to disk in the background.
     */
    private void save() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(ADDED, new HashSet<String>(added))
                .putStringSet(DISABLED, new HashSet<String>(disabled))
                .apply();
    }
}
