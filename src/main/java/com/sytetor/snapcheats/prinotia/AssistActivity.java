/*
 * Turns a shared screenshot into suggested plays. onCreate finds the image URI, or asks for one
 * through the settings dialog; readScreenshot parses it on a worker thread, first with RackScanner
 * and then with RemoteOcrClient; and onParsed stores the board, the padded rack and any unknown
 * tiles. Each unknown tile must be settled through the board or rack editors before findWords runs
 * the dictionary search on another thread. showWords lists the results and may show an
 * interstitial, a chosen word is previewed on the board, and onPlay packs the word, board image
 * and position into overlayBundle, which switchToGame hands to the overlay before finishing.
 */
package com.sytetor.snapcheats.prinotia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.overlay.OverlayLauncher;
import app.recognition.RackScanner;
import app.ocr.RemoteOcrClient;
import app.ui.RateAppDialog;
import app.ui.SelectionListener;
import app.ui.SettingsDialog;
import app.ui.SimpleDismissDialog;
import app.ui.UpgradePromptDialog;
import app.zenvedor.BitmapUtils;
import app.zenvedor.ErrorDialogFragment;
import app.zenvedor.ScreenParser;
import app.zenvedor.TileResolveListener;
import app.zenvedor.WindowBounds;
import billing.AdGate;
import billing.Product2;
import com.sytetor.snapcheats.common.advertising.AdManager;
import com.sytetor.snapcheats.common.solver.Word;
import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;
import com.sytetor.snapcheats.prinotia.ui.BoardView;
import com.sytetor.snapcheats.prinotia.ui.RackView;
import core.BonusType;
import core.WordScorer;
import model.Tile;
import prinotia.dictionary.DictionaryLanguage;
import prinotia.dictionary.DutchWordScorer;
import prinotia.dictionary.EnglishWordScorer;

/**
 * The assist screen: reads the shared screenshot ("share_intent" holds the incoming intent), shows
 * its board and rack, lists the words found best first and hands the chosen one to the overlay.
 */
public class AssistActivity extends OrientationAwareActivity
        implements LetterPlacementListener, TileResolveListener, SwitchToGameListener, SelectionListener {

    private BoardView boardView;
    private RackView rackView;
    private ListView wordList;
    private Button playButton;

    private Uri screenshotUri;
    /**
     * Parsed grid indexed [row][column]; onTilePlaced treats it as square, deriving both row and
     * column from board.length.
     */
    private Tile[][] board;
    /**
     * Padded with empty tiles to at least the rack view's maximum size.
     */
    private Tile[] rack;
    /**
     * True when the parser reported bonuses; otherwise findWords overwrites every square's bonus
     * with the scorer's layout.
     */
    private boolean bonusesRead;
    /**
     * Tiles the parser could not read; the word search waits until this list is empty.
     */
    private final List<UnknownTile> unknownTiles = new ArrayList<>();
    /**
     * Last search result; its positions match the adapter's rows, so a click indexes straight into
     * it.
     */
    private List<Word> words = new ArrayList<>();
    private Word chosenWord;

    private Bitmap boardBitmap;
    /**
     * Board rectangle in screenshot pixels for the overlay; left at 0,0 after a server parse,
     * whose overlay covers the whole image.
     */
    private int boardX;
    private int boardY;
    private int boardSize;
    /**
     * Built in onPlay and kept in a field, because switchToGame may run later, from a dialog.
     */
    private Bundle overlayBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist);
        configActionBar();

        boardView = findViewById(R.id.board_view);
        rackView = findViewById(R.id.rack_view);
        wordList = findViewById(R.id.word_list);
        playButton = findViewById(R.id.play_button);

        boardView.setDebugMode(Preferences.isDebugMode(this));
        boardView.setTileChangedCallback(this);
        boardView.setEditModeEnabledListener(this::onEditModeEnabled);
        // A rack edit replaces the tile, so any played flag on the old tile is dropped, and a
        // space marks an empty slot. Row 0 with the rack index as column matches how unknownRow
        // and unknownColumn place rack unknowns.
        rackView.setTileChangedCallback((index, letter, blank, bonus) -> {
            rack[index] = new Tile(letter, blank);
            rack[index].filled = letter != ' ';
            onTileChanged(false, 0, index, letter);
        });
        wordList.setOnItemClickListener((parent, view, position, id) -> onWordChosen(words.get(position)));
        playButton.setOnClickListener(v -> onPlay());

        // The screenshot_key extra, a URI string, takes precedence over EXTRA_STREAM; with
        // neither, screenshotUri stays null and the settings dialog is shown.
        Intent share = getIntent().getParcelableExtra("share_intent");
        if (share != null && share.hasExtra("screenshot_key")) {
            screenshotUri = Uri.parse(share.getStringExtra("screenshot_key"));
        } else if (share != null) {
            screenshotUri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        }

        if (screenshotUri != null) {
            readScreenshot();
        } else {
            // No image came with the intent: offer the latest gallery image instead.
            SettingsDialog dialog = SettingsDialog.newInstance();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "settings_dialog_key");
        }
    }

    /**
     * Loads and parses the screenshot off the main thread: locally, unless the server is forced,
     * and by the server when local reading fails and server OCR is on.
     */
    private void readScreenshot() {
        // Copied into finals before the thread starts, so a later change to screenshotUri does not
        // affect this run.
        final Uri uri = screenshotUri;
        final WindowBounds bounds = WindowBounds.fromActivity(this);
        final float density = getResources().getDisplayMetrics().density;

        new Thread(() -> {
            Bitmap bitmap = BitmapUtils.loadBitmapFromUri(uri, this);
            ScreenParser parser = null;
            boolean parsed = false;
            // When server OCR is forced, local parsing is skipped, parsed stays false and the
            // server branch decides.
            if (bitmap != null && !Preferences.isForceServerOCR(this)) {
                parser = new RackScanner(this);
                parsed = parse(parser, bitmap, bounds, density);
                if (bitmap.isRecycled()) {
                    // RackScanner recycles a 544x960 capture after cutting it.
                    bitmap = BitmapUtils.loadBitmapFromUri(uri, this);
                }
            }
            // Server OCR runs only when local parsing failed or was skipped and the setting allows
            // it; if it does not run, parser may still hold the failed RackScanner.
            if (bitmap != null && !parsed && Preferences.isUseServerOCR(this)) {
                parser = new RemoteOcrClient(this);
                parsed = parse(parser, bitmap, bounds, density);
            }

            if (!parsed) {
                // The failure dialog gets the last parser's unknown-tile count, or 0 when the
                // bitmap could not be loaded and no parser ran.
                final int unknownCount = parser == null ? 0 : parser.getUnknownTiles().size();
                runOnUiThread(() -> onParseFailed(unknownCount));
                return;
            }

            // The overlay image and board position are set here, before onParsed is posted, and
            // onPlay reads them later.
            boardBitmap = parser.drawOverlay(bitmap, bounds, density);
            if (parser instanceof RackScanner) {
                Rect place = ((RackScanner) parser).getBoardRect();
                boardX = place.left;
                boardY = place.top;
                boardSize = place.width();
            } else {
                // The server's overlay is the whole screenshot.
                boardSize = bitmap.getWidth();
            }

            // parser is reassigned above, so the lambda needs a final copy.
            final ScreenParser result = parser;
            runOnUiThread(() -> onParsed(result));
        }).start();
    }

    /**
     * Success needs both a board and an extra row; a ParseFailure or any runtime exception counts
     * as failure instead of ending the worker thread.
     */
    private boolean parse(ScreenParser parser, Bitmap bitmap, WindowBounds bounds, float density) {
        try {
            parser.parseScreenshot(bitmap, bounds, density);
            return parser.getBoard() != null && parser.getExtraRow() != null;
        } catch (ScreenParser.ParseFailure | RuntimeException e) {
            return false;
        }
    }

    private void onParseFailed(int unknownCount) {
        // The activity may have finished while the worker ran; in that case no dialog is shown.
        if (isFinishing())
            return;
        ErrorDialogFragment.newInstance(screenshotUri, unknownCount)
                .show(getFragmentManager(), "screenshot_error_dialog_key");
    }

    private void onParsed(ScreenParser parser) {
        if (isFinishing())
            return;
        board = parser.getBoard();
        Tile[] row = parser.getExtraRow();
        // Example: a 7-tile row with a maximum rack size of 8 gives 8 slots, the last one an empty
        // Tile; null entries in the row also become empty tiles.
        rack = new Tile[Math.max(row.length, rackView.getMaxRackSize())];
        for (int i = 0; i < rack.length; i++) {
            rack[i] = i < row.length && row[i] != null ? row[i] : new Tile();
        }
        // Only a parser that read the square bonuses (the server's bonus grid) replaces the
        // board's own bonus layout.
        bonusesRead = parser.isFinished();
        // Entries come back as Objects and are cast, so each must be an UnknownTile.
        for (Object tile : parser.getUnknownTiles()) {
            unknownTiles.add((UnknownTile) tile);
        }
        showTiles();

        // With unknowns left, the search waits until the user settles each one through the
        // editors.
        if (unknownTiles.isEmpty()) {
            findWords();
        } else {
            Toast.makeText(this, getString(R.string.assist_unknown_tiles, unknownTiles.size()),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void showTiles() {
        boolean tinted = Preferences.isUseColoredTiles(this);
        boardView.setLetters(board, tinted, bonusesRead);
        rackView.setLetters(rack, tinted);
    }

    /**
     * A board square set in the edit dialog.
     */
    @Override
    public void onTilePlaced(int tileIndex, char letter, boolean blank, BonusType bonus) {
        // Indexes run row by row: on a 15-wide board, index 47 is row 3, column 2.
        int row = tileIndex / board.length;
        int column = tileIndex % board.length;
        board[row][column] = new Tile(letter, blank);
        board[row][column].bonus = bonus;
        board[row][column].filled = letter != ' ';
        onTileChanged(true, row, column, letter);
    }

    /**
     * Settles the unknown tile at that place, if any, then searches again once none is left.
     */
    private void onTileChanged(boolean onBoard, int row, int column, char letter) {
        // A match hands the letter to onResolvedTile, which removes the tile and may search;
        // returning at once avoids iterating a changed list and running a second search.
        for (UnknownTile unknownTile : unknownTiles) {
            if (unknownTile.onBoard == onBoard && unknownRow(unknownTile) == row && unknownColumn(unknownTile) == column) {
                onResolvedTile(unknownTile, letter, unknownTile.played);
                return;
            }
        }
        // No unknown matched: redraw, and search again only if nothing is left unread.
        showTiles();
        if (unknownTiles.isEmpty())
            findWords();
    }

    // Board unknowns hold their column and row; rack unknowns hold column 0 and the rack index
    // in row.
    private static int unknownRow(UnknownTile tile) {
        return tile.onBoard ? tile.row : 0;
    }

    private static int unknownColumn(UnknownTile tile) {
        return tile.onBoard ? tile.column : tile.row;
    }

    @Override
    public void onResolvedTile(UnknownTile unknownTile, char letter, boolean played) {
        // The tile is looked up again here, so after an editor has replaced it, the letter lands
        // on the new object.
        Tile tile = unknownTile.onBoard ? board[unknownRow(unknownTile)][unknownColumn(unknownTile)] : rack[unknownColumn(unknownTile)];
        // Only real letters are saved as training samples, under the unknown tile's file name;
        // other characters still fill the tile.
        if (Character.isLetter(letter))
            BitmapUtils.saveTrainingSample(this, unknownTile.fileName, letter);
        tile.letter = letter;
        tile.played = played;
        unknownTiles.remove(unknownTile);
        showTiles();
        if (unknownTiles.isEmpty())
            onResolvedComplete();
    }

    @Override
    public void onResolvedComplete() {
        findWords();
    }

    /**
     * Searches the dictionary off the main thread with the selected language's scorer.
     */
    private void findWords() {
        // This is the board array itself, not a copy, so the bonuses written below stay in it.
        final Tile[][] searchBoard = board;
        // Blanks and '.' become the wildcard '.', and other non-letters such as an empty slot's
        // space are left out. Example: a rack of A, blank, B and an empty slot gives "A.B".
        StringBuilder letters = new StringBuilder();
        for (Tile tile : rack) {
            if (tile.blank || tile.letter == '.')
                letters.append('.');
            else if (Character.isLetter(tile.letter))
                letters.append(tile.letter);
        }
        final String rackLetters = letters.toString();
        // Only the Dutch selection picks the Dutch scorer; every other language gets the English
        // one.
        final WordScorer scorer = Preferences.getDictionarySelected(this) == DictionaryLanguage.NL_Dictionary
                ? new DutchWordScorer() : new EnglishWordScorer();
        if (!bonusesRead) {
            // The board shows the scorer's standard layout when the parser read no bonuses.
            for (int row = 0; row < searchBoard.length; row++)
                for (int column = 0; column < searchBoard[row].length; column++)
                    searchBoard[row][column].bonus = scorer.getBonusAt(row, column, null);
        }
        final SnapAssistPrinotiaApplication application = (SnapAssistPrinotiaApplication) getApplicationContext();

        new Thread(() -> {
            final List<Word> found = application.getDictionary().findWords(searchBoard, rackLetters, scorer);
            runOnUiThread(() -> showWords(found));
        }).start();
    }

    private void showWords(List<Word> found) {
        words = found;
        List<String> rows = new ArrayList<>();
        for (Word word : found) {
            rows.add(getString(R.string.assist_word_score, word.text, word.points));
        }
        wordList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, rows));
        // The ad manager is null until the application creates it, and then no ad is shown.
        AdManager adManager = ((SnapAssistPrinotiaApplication) getApplicationContext()).getAdManager();
        if (adManager != null && !AdGate.isPurchased(Product2.AD_FREE)) {
            // Each search counts towards the interstitial, shown over this screen.
            adManager.updateActivity(this);
            adManager.showFullScreenAdAndRotateBanner(this);
        }
        // A new list clears any earlier choice, so Play stays disabled until a word is picked.
        chosenWord = null;
        playButton.setEnabled(false);
        boardView.refreshTiles();
    }

    private void onWordChosen(Word word) {
        chosenWord = word;
        boardView.refreshTiles();
        boardView.setPreviewWord(word);
        playButton.setEnabled(true);
    }

    /**
     * Free users out of board previews see the upgrade prompt first; a due rate prompt comes
     * next. Both switch to the game when answered.
     */
    private void onPlay() {
        // The bundle is built before any dialog shows, so it is ready whichever path reaches
        // switchToGame.
        overlayBundle = new Bundle();
        overlayBundle.putParcelable("overlay_word", chosenWord);
        overlayBundle.putParcelable("overlay_board_bitmap", boardBitmap);
        overlayBundle.putInt("overlay_x_position", boardX);
        overlayBundle.putInt("overlay_y_position", boardY);
        overlayBundle.putInt("overlay_size", boardSize);
        // An 11-row board marks the fast-play mode.
        overlayBundle.putBoolean("overlay_is_fast_play", board.length == 11);

        if (!AdGate.isPro(this) && Preferences.getProCounter(this) == 0) {
            UpgradePromptDialog dialog = UpgradePromptDialog.newInstance();
            dialog.setGame(this);
            dialog.show(getFragmentManager(), "upgrade_prompt_dialog_key");
        } else if (isRatePromptDue()) {
            RateAppDialog dialog = RateAppDialog.newInstance();
            dialog.setGame(this);
            dialog.show(getFragmentManager(), "rate_app_dialog_key");
        } else {
            switchToGame();
        }
    }

    /**
     * Counts solves down on the rate counter; at zero the prompt is due, and the next solve
     * starts the count again from the rate prompt delay ("remind me later" sets it).
     */
    private boolean isRatePromptDue() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (Preferences.isAppRated(this) || !prefs.getBoolean("show_rate_prompt", true))
            return false;
        // Example: with a delay of 10 and no count stored, the count becomes 10 and 9 is stored.
        // The tenth call stores 0 and returns true, and the call after that restarts from the
        // delay.
        int count = Preferences.getRateCounter(this);
        if (count <= 0)
            count = prefs.getInt("rate_prompt_delay", 10);
        Preferences.setRateCounter(this, count - 1);
        return count - 1 == 0;
    }

    @Override
    public void switchToGame() {
        OverlayLauncher.startOverlay(this, overlayBundle, false);
        Preferences.incrementSolveCount(this);
        if (Preferences.isDeleteScreenshots(this)) {
            try {
                getContentResolver().delete(screenshotUri, null, null);
            } catch (RuntimeException e) {
                // Left in place when the provider refuses.
            }
        }
        finish();
    }

    /**
     * The first edit of a square shows the edit tutorial once.
     */
    private void onEditModeEnabled() {
        // Edit mode is turned on every time; only the tutorial is limited to once, because its
        // flag is cleared before it shows.
        boardView.setEditMode(true);
        if (Preferences.shouldShowEditTileTutorialDialog(this)) {
            Preferences.setShouldShowEditTileTutorialDialog(this, false);
            SimpleDismissDialog.newInstance().show(getFragmentManager(), "edit_tile_tutorial_dialog_key");
        }
    }

    /**
     * The latest gallery image picked in the settings dialog.
     */
    @Override
    public void onItemSelected(String uri) {
        dismissSettingsDialog();
        // Setting screenshotUri before readScreenshot makes the picked image the one that is
        // parsed and later possibly deleted.
        screenshotUri = Uri.parse(uri);
        readScreenshot();
    }

    @Override
    public void onCleared() {
        // Dismissed with nothing picked: with no image there is nothing to assist with, so the
        // screen closes.
        dismissSettingsDialog();
        finish();
    }

    private void dismissSettingsDialog() {
        // Looked up by tag because the dialog from onCreate is not kept in a field; it may already
        // be gone.
        SettingsDialog dialog = (SettingsDialog) getFragmentManager().findFragmentByTag("settings_dialog_key");
        if (dialog != null)
            dialog.dismiss();
    }
}
