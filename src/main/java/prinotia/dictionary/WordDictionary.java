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
            for (int line = 0; line < size; line++) {
                // Only words spelt from the rack and this line's letters can be played on it.
                int[] available = counts.clone();
                for (int i = 0; i < size; i++) {
                    char ch = horizontal ? letterAt(board, line, i) : letterAt(board, i, line);
                    if (ch >= 'A' && ch <= 'Z') {
                        available[ch - 'A']++;
                    }
                }
                List<String> candidates = new ArrayList<String>();
                for (String text : allowed) {
                    if (spelt(text, available, blanks)) {
                        candidates.add(text);
                    }
                }
                for (int start = 0; start < size; start++) {
                    int row = horizontal ? line : start;
                    int col = horizontal ? start : line;
                    // A word never starts right after a tile: that tile would be part of it.
                    if (letterAt(board, row - dr, col - dc) != 0) {
                        continue;
                    }
                    int reach = reach(board, row, col, dr, dc, empty);
                    if (reach == 0) {
                        continue;
                    }
                    for (String text : candidates) {
                        if (text.length() < reach) {
                            continue;
                        }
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

    private static boolean spelt(String text, int[] available, int blanks) {
        int[] needed = new int[26];
        int missing = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch < 'A' || ch > 'Z') {
                return false;
            }
            if (++needed[ch - 'A'] > available[ch - 'A']) {
                missing++;
            }
        }
        return missing <= blanks;
    }

    /**
     * How many squares from this start a word must cover to reach a tile, a square beside one,
     * or the centre of an empty board; 0 when it reaches none.
     */
    private static int reach(Tile[][] board, int row, int col, int dr, int dc, boolean empty) {
        int size = board.length;
        for (int i = 0; row + dr * i < size && col + dc * i < size; i++) {
            int r = row + dr * i;
            int c = col + dc * i;
            boolean anchor = empty ? r == size / 2 && c == size / 2
                    : letterAt(board, r, c) != 0 || letterAt(board, r - 1, c) != 0
                    || letterAt(board, r + 1, c) != 0 || letterAt(board, r, c - 1) != 0
                    || letterAt(board, r, c + 1) != 0;
            if (anchor) {
                return Math.max(2, i + 1);
            }
        }
        return 0;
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
        if (endRow >= size || endCol >= size || letterAt(board, endRow + dr, endCol + dc) != 0) {
            return null;
        }
        int[] left = counts.clone();
        int blanksLeft = blanks;
        boolean[] placed = new boolean[len];
        boolean[] blankAt = new boolean[len];
        int used = 0;
        boolean connected = false;
        for (int i = 0; i < len; i++) {
            int r = row + dr * i;
            int c = col + dc * i;
            char ch = text.charAt(i);
            char onBoard = letterAt(board, r, c);
            if (onBoard != 0) {
                if (onBoard != ch) {
                    return null;
                }
                blankAt[i] = board[r][c].blank;
                connected = true;
            } else if (ch >= 'A' && ch <= 'Z' && left[ch - 'A'] > 0) {
                left[ch - 'A']--;
                placed[i] = true;
            } else if (blanksLeft > 0) {
                blanksLeft--;
                placed[i] = true;
                blankAt[i] = true;
            } else {
                return null;
            }
            if (placed[i]) {
                used++;
                if (empty && r == size / 2 && c == size / 2) {
                    connected = true;
                }
            }
        }
        if (used == 0) {
            return null;
        }
        int crossPoints = 0;
        for (int i = 0; i < len; i++) {
            if (!placed[i]) {
                continue;
            }
            int r = row + dr * i;
            int c = col + dc * i;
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
                    crossText.append(text.charAt(i));
                    if (blankAt[i]) {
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
                cross.setBonus(bonusAt(board, r, c), newIndex);
                for (int index : crossBlanks) {
                    cross.addTile(index);
                }
                crossPoints += scorer.scoreWord(cross);
                connected = true;
            }
        }
        if (!connected) {
            return null;
        }
        Word word = new Word(text);
        word.row = row;
        word.column = col;
        word.horizontal = horizontal;
        for (int i = 0; i < len; i++) {
            if (placed[i]) {
                word.setBonus(bonusAt(board, row + dr * i, col + dc * i), i);
                word.blank |= blankAt[i];
            }
            if (blankAt[i]) {
                word.addTile(i);
            }
        }
        word.tilesUsed = used;
        word.points = scorer.scoreWord(word) + crossPoints;
        return word;
    }

    private static BonusType bonusAt(Tile[][] board, int row, int col) {
        Tile tile = board[row][col];
        return tile != null && tile.bonus != null ? tile.bonus : BonusType.NO_BONUS;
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
