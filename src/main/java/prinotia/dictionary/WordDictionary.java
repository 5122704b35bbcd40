package prinotia.dictionary;

import android.content.Context;

import core.BonusType;
import core.DictionaryLookup;
import core.SearchStrategy;
import core.WordScorer;

import model.Tile;

import com.sytetor.snapcheats.common.solver.Word;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The loaded word list (upper case, one word a line in the raw file) together with the user's
 * added and disabled words: checks words, searches them and finds the plays on a board.
 */
public class WordDictionary {
    private static final int MAX_SEARCH_RESULTS = 200;
    private static volatile Set<String> words = new HashSet<String>();

    private final Context context;

    public WordDictionary(Context context) {
        this.context = context;
    }

    /**
     * Replaces the word list with the reader's lines; blank lines are skipped.
     */
    public static void loadWords(BufferedReader reader) throws IOException {
        Set<String> loaded = new HashSet<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
                loaded.add(line.toUpperCase(Locale.ROOT));
            }
        }
        words = loaded;
    }

    /**
     * True if the loaded word list holds the word, whatever the user changed.
     */
    public static boolean inWordList(String word) {
        return words.contains(word.toUpperCase(Locale.ROOT));
    }

    /**
     * The word list plus the added words, less the disabled ones.
     */
    private Set<String> allowedWords() {
        DictionaryLookup lookup = DictionaryLookup.getInstance(context);
        Set<String> allowed = new HashSet<String>(words);
        allowed.addAll(lookup.getAddedWords());
        allowed.removeAll(lookup.getDisabledWords());
        return allowed;
    }

    public boolean containsWord(String word) {
        String w = word.toUpperCase(Locale.ROOT);
        DictionaryLookup lookup = DictionaryLookup.getInstance(context);
        return !lookup.isDisabled(w) && (words.contains(w) || lookup.getAddedWords().contains(w));
    }

    /**
     * Allowed words starting with the query, highest letter total first, then alphabetical.
     */
    public List<String> search(String query, final SearchStrategy strategy) {
        String prefix = query.toUpperCase(Locale.ROOT);
        List<String> results = new ArrayList<String>();
        for (String w : allowedWords()) {
            if (w.startsWith(prefix)) {
                results.add(w);
            }
        }
        Collections.sort(results, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int diff = letterTotal(b, strategy) - letterTotal(a, strategy);
                return diff != 0 ? diff : a.compareTo(b);
            }
        });
        return results.size() > MAX_SEARCH_RESULTS ? results.subList(0, MAX_SEARCH_RESULTS) : results;
    }

    private static int letterTotal(String word, SearchStrategy strategy) {
        int total = 0;
        for (int i = 0; i < word.length(); i++) {
            total += strategy.getLetterScore(word.charAt(i));
        }
        return total;
    }

    /**
     * Every play of the rack's letters (a '.' is a blank tile) on the board, indexed [row][column]:
     * each new tile lies in one line, every word formed is allowed, and the play touches the
     * board's tiles, or covers the centre when the board is empty. Each Word has its row, column,
     * direction, the bonuses of the squares it newly covers, its blank positions as tile indices,
     * the number of rack tiles used in score and its points (cross words included) in position;
     * the list is sorted best first.
     */
    public List<Word> findWords(Tile[][] board, String rack, WordScorer scorer) {
        int[] counts = new int[26];
        int blanks = 0;
        for (char ch : rack.toUpperCase(Locale.ROOT).toCharArray()) {
            if (ch == '.') {
                blanks++;
            } else if (ch >= 'A' && ch <= 'Z') {
                counts[ch - 'A']++;
            }
        }
        int size = board.length;
        boolean empty = true;
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                if (letterAt(board, r, c) != 0) {
                    empty = false;
                }
            }
        }
        Set<String> allowed = allowedWords();
        List<Word> found = new ArrayList<Word>();
        for (int dir = 0; dir < 2; dir++) {
            boolean horizontal = dir == 0;
            int dr = horizontal ? 0 : 1;
            int dc = horizontal ? 1 : 0;
            for (int row = 0; row < size; row++) {
                for (int col = 0; col < size; col++) {
                    // A word never starts right after a tile: that tile would be part of it.
                    if (letterAt(board, row - dr, col - dc) != 0) {
                        continue;
                    }
                    for (String text : allowed) {
                        Word word = place(board, text, row, col, horizontal, counts, blanks, empty,
                                allowed, scorer);
                        if (word != null) {
                            found.add(word);
                        }
                    }
                }
            }
        }
        Collections.sort(found);
        return found;
    }

    private static Word place(Tile[][] board, String text, int row, int col, boolean horizontal,
                              int[] counts, int blanks, boolean empty, Set<String> allowed,
                              WordScorer scorer) {
        int size = board.length;
        int len = text.length();
        int dr = horizontal ? 0 : 1;
        int dc = horizontal ? 1 : 0;
        int endRow = row + dr * (len - 1);
        int endCol = col + dc * (len - 1);
        if (len < 2 || endRow >= size || endCol >= size || letterAt(board, endRow + dr, endCol + dc) != 0) {
            return null;
        }
        int[] left = counts.clone();
        int blanksLeft = blanks;
        int used = 0;
        int crossPoints = 0;
        boolean connected = false;
        Word word = new Word(text);
        word.row = row;
        word.column = col;
        word.horizontal = horizontal;
        for (int i = 0; i < len; i++) {
            int r = row + dr * i;
            int c = col + dc * i;
            char ch = text.charAt(i);
            char onBoard = letterAt(board, r, c);
            if (onBoard != 0) {
                if (onBoard != ch) {
                    return null;
                }
                if (board[r][c].blank) {
                    word.addTile(i);
                }
                connected = true;
                continue;
            }
            if (ch < 'A' || ch > 'Z') {
                return null;
            }
            boolean blank = false;
            if (left[ch - 'A'] > 0) {
                left[ch - 'A']--;
            } else if (blanksLeft > 0) {
                blanksLeft--;
                blank = true;
            } else {
                return null;
            }
            used++;
            BonusType bonus = board[r][c] != null && board[r][c].bonus != null ? board[r][c].bonus : BonusType.NO_BONUS;
            word.setBonus(bonus, i);
            if (blank) {
                word.addTile(i);
                word.blank = true;
            }
            if (empty && r == size / 2 && c == size / 2) {
                connected = true;
            }
            // The word the new tile forms across this one, from the tiles before and after it.
            int sr = r;
            int sc = c;
            while (letterAt(board, sr - dc, sc - dr) != 0) {
                sr -= dc;
                sc -= dr;
            }
            StringBuilder crossText = new StringBuilder();
            List<Integer> crossBlanks = new ArrayList<Integer>();
            int newIndex = 0;
            for (int cr = sr, cc = sc; (cr == r && cc == c) || letterAt(board, cr, cc) != 0; cr += dc, cc += dr) {
                if (cr == r && cc == c) {
                    newIndex = crossText.length();
                    crossText.append(ch);
                    if (blank) {
                        crossBlanks.add(newIndex);
                    }
                } else {
                    if (board[cr][cc].blank) {
                        crossBlanks.add(crossText.length());
                    }
                    crossText.append(letterAt(board, cr, cc));
                }
            }
            if (crossText.length() > 1) {
                if (!allowed.contains(crossText.toString())) {
                    return null;
                }
                Word cross = new Word(crossText.toString());
                cross.setBonus(bonus, newIndex);
                for (int index : crossBlanks) {
                    cross.addTile(index);
                }
                crossPoints += scorer.scoreWord(cross);
                connected = true;
            }
        }
        if (used == 0 || !connected) {
            return null;
        }
        word.score = used;
        word.position = scorer.scoreWord(word) + crossPoints;
        return word;
    }

    /**
     * The upper-case letter on a square, or 0 for an empty square or one off the board.
     */
    private static char letterAt(Tile[][] board, int row, int col) {
        if (row < 0 || col < 0 || row >= board.length || col >= board[row].length) {
            return 0;
        }
        Tile tile = board[row][col];
        if (tile == null || !Character.isLetter(tile.letter)) {
            return 0;
        }
        return Character.toUpperCase(tile.letter);
    }
}
