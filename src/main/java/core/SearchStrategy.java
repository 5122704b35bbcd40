package core;

/**
 * Letter values that the dictionary search ranks its results by.
 */
public interface SearchStrategy {
    int getLetterScore(char letter);
}
