/*
 * Runs AssistActivity end to end under Robolectric with native graphics. A board and rack drawn by
 * TestScreenshots are saved as a PNG in the cache folder and passed in through share_intent; the
 * activity then recognises them, solves the board and lists the words. The tests follow each path
 * out of the list: playing a word starts the overlay service with a bundle, an unreadable tile is
 * set in the edit dialog and then learned, and a free user with no previews or a due rate prompt
 * gets a dialog before the service starts. Two more tests cover an OCR server started within the
 * test and a blank picture that opens the error dialog. setUp turns off server OCR, grants
 * notifications and installs a package under the game's name.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.recognition.TestScreenshots;
import app.ui.UpgradePromptDialog;
import app.zenvedor.BitmapUtils;
import com.sytetor.snapcheats.common.solver.Word;
import com.sytetor.snapcheats.prinotia.ui.BoardView;
import com.sytetor.snapcheats.prinotia.ui.RackView;
import com.sytetor.snapcheats.prinotia.ui.TileView;

import java.io.File;
import ocrserver.OcrServerStandIn;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The assist screen started as TitleActivity starts it, with a drawn screenshot of the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AssistActivityTest {
    // The drawn board without its unknown tile; the best play on it, scored on the standard
    // layout, is pinned.
    private static final String[] BOARD = TestScreenshots.BOARD.clone();
    /**
     * List entries start with the word and end with its score, as in "PATH 53", so the top entry
     * should start with this.
     */
    private static final String BEST = "SIXTH";

    private Application app;
    /**
     * Set by start, so a test can check that the screenshot was deleted through this URI.
     */
    private Uri uri;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_server_OCR", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.hbwares.prinotia.free";
        shadowOf(app.getPackageManager()).installPackage(game);
        // Edits the shared static copy in place; since the replace is idempotent, repeating it
        // before each test leaves the same row.
        BOARD[7] = BOARD[7].replace('.', ' ');
    }

    /**
     * Writes the bitmap losslessly to one fixed cache file, overwriting any earlier one, and
     * starts the activity with it; setup() takes the activity through create, start and resume.
     */
    private AssistActivity start(Bitmap screenshot) throws Exception {
        File file = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        uri = Uri.fromFile(file);
        Intent shared = new Intent().putExtra("screenshot_key", uri.toString());
        Intent intent = new Intent(app, AssistActivity.class).putExtra("share_intent", shared);
        ActivityController<AssistActivity> controller = Robolectric.buildActivity(AssistActivity.class, intent);
        return controller.setup().get();
    }

    /**
     * Polls the condition, draining the main looper between 20 ms sleeps for up to 1500 rounds (30
     * s), then drains once more so that callbacks posted in the last round run before the final
     * check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static ListView words(AssistActivity activity) {
        return activity.findViewById(R.id.word_list);
    }

    /**
     * Reads the 15 recognised letters of one board row, empty squares included, into a string
     * comparable with a fixture row.
     */
    private static String row(BoardView board, int row) {
        StringBuilder text = new StringBuilder();
        for (int c = 0; c < 15; c++) text.append(board.getLetters()[row][c].letter);
        return text.toString();
    }

    @Test
    public void readsBoardAndRackThenListsBestWordAndPlaysIt() throws Exception {
        // With delete_screenshots on, the shared file is expected to be deleted through the
        // content resolver once the word is played, as checked near the end.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("delete_screenshots", true).commit();
        AssistActivity activity = start(TestScreenshots.draw(BOARD, TestScreenshots.RACK));
        ListView list = words(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        BoardView board = activity.findViewById(R.id.board_view);
        assertEquals(BOARD[7], row(board, 7));
        RackView rack = activity.findViewById(R.id.rack_view);
        StringBuilder rackText = new StringBuilder();
        for (int i = 0; i < 7; i++) rackText.append(rack.getLetters()[i].letter);
        assertEquals(TestScreenshots.RACK, rackText.toString());
        // The top entry starts with the best word, because each entry begins with its word.
        assertTrue(((String) list.getAdapter().getItem(0)).startsWith(BEST));

        // Choosing the word previews it; Play hands it to the overlay service.
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The overlay service was started and carries the chosen word together with the board
        // picture and its position.
        Intent service = shadowOf(app).getNextStartedService();
        Bundle bundle = service.getBundleExtra("overlay_bundle");
        Word word = bundle.getParcelable("overlay_word");
        assertEquals(BEST, word.text);
        // Along row 10 from the double-word square to the triple-word one, the X a blank, with KS
        // down: (1 + 1 + 0 + 1 + 4) x 2 x 3 + (5 + 1) x 2.
        assertEquals(10, word.row);
        // 7 × 2 × 3 = 42 for the word plus 6 × 2 = 12 for the cross word gives 54.
        assertEquals(54, word.points);
        boolean previewed = false;
        for (int i = 0; i < word.text.length(); i++) {
            // Board children run row by row, 15 to a row, so a square's index is row * 15 +
            // column, advancing the column for a horizontal word and the row for a vertical one;
            // for example, the third letter of a horizontal word at row 10, column 3 is 10 * 15 +
            // 3 + 2 = 155.
            int square = (word.row + (word.horizontal ? 0 : i)) * 15 + word.column + (word.horizontal ? i : 0);
            previewed |= ((TileView) board.getChildAt(square)).isPreviewing();
        }
        // At least one of the word's tiles is showing the preview.
        assertTrue(previewed);
        assertNotNull(bundle.getParcelable("overlay_board_bitmap"));
        assertEquals(TestScreenshots.LEFT, bundle.getInt("overlay_x_position"));
        assertEquals(TestScreenshots.TOP, bundle.getInt("overlay_y_position"));
        // The overlay is 60 px larger than the 15 cells of the drawn board.
        assertEquals(15 * TestScreenshots.CELL + 60, bundle.getInt("overlay_size"));
        // One play counts as one solve.
        assertEquals(1, Preferences.getNumberOfSolves(app));
        assertTrue(shadowOf(app.getContentResolver()).getDeletedUris().contains(uri));
        // Having handed the word to the overlay, the activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownTileIsSetInTheEditDialogBeforeWordsAreFoundAndLearned() throws Exception {
        // A glyph that no letter's template matches.
        String[] drawn = TestScreenshots.BOARD.clone();
        drawn[7] = drawn[7].replace('.', '#');
        Bitmap screenshot = TestScreenshots.draw(drawn, TestScreenshots.RACK);
        AssistActivity activity = start(screenshot);
        BoardView board = activity.findViewById(R.id.board_view);
        await(() -> board.getLetters() != null);
        // The unmatched glyph at row 7, column 8 reads as '?', and no words are listed while a
        // tile is unknown.
        assertEquals('?', board.getLetters()[7][8].letter);
        assertEquals(null, words(activity).getAdapter());

        board.getChildAt(7 * 15 + 8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("edit_tile_dialog_key");
        ViewGroup grid = dialog.getView().findViewById(R.id.letter_grid);
        // The grid's letter buttons follow the alphabet, so index 'S' - 'A' = 18 is the S button.
        grid.getChildAt('S' - 'A').performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen S fills column 8 and completes BRAVOS in row 7, after which the search runs.
        assertEquals("   BRAVOS      ", row(board, 7));
        ListView list = words(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // The tile's picture is kept as a sample of S, and the same picture reads without asking.
        assertEquals(1, BitmapUtils.countTrainingSamples(app));
        // The same bitmap is written again over shot.png; the learned sample now lets the '#'
        // glyph read as S, so the dialog is not needed.
        AssistActivity again = start(screenshot);
        ListView found = words(again);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertEquals("   BRAVOS      ", row(again.findViewById(R.id.board_view), 7));
    }

    @Test
    public void freeUserOutOfPreviewsIsAskedToUpgradeBeforeTheGame() throws Exception {
        // A pro counter of zero leaves a free user with no previews.
        Preferences.setProCounter(app, 0);
        AssistActivity activity = start(TestScreenshots.draw(BOARD, TestScreenshots.RACK));
        ListView list = words(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UpgradePromptDialog prompt = (UpgradePromptDialog) activity.getFragmentManager().findFragmentByTag("upgrade_prompt_dialog_key");
        View ok = prompt.getView().findViewById(R.id.ok_button);
        // OK stays disabled until the promise message is tapped.
        assertTrue(!ok.isEnabled());
        prompt.getView().findViewById(R.id.msg_body_promise).performClick();
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the user confirms, the switch goes ahead and the overlay service starts.
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void dueRatePromptPostponedStillSwitchesToTheGame() throws Exception {
        // A rate counter of 1 makes the rate prompt due on this play.
        Preferences.setRateCounter(app, 1);
        AssistActivity activity = start(TestScreenshots.draw(BOARD, TestScreenshots.RACK));
        ListView list = words(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No service has started yet, because the prompt holds back the switch to the game.
        assertEquals(null, shadowOf(app).peekNextStartedService());

        DialogFragment prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("rate_app_dialog_key");
        // No store app is installed: the badge opens nothing and the app goes on.
        shadowOf(app).checkActivities(true);
        prompt.getView().findViewById(R.id.icon_button).performClick();
        shadowOf(app).checkActivities(false);
        prompt.getView().findViewById(R.id.remind_me_later_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).getNextStartedService());
        // "Remind me later" stores a rate prompt delay of 8.
        assertEquals(8, PreferenceManager.getDefaultSharedPreferences(app).getInt("rate_prompt_delay", 0));
    }

    @Test
    public void forcedServerReadsTheScreenshot() throws Exception {
        try (OcrServerStandIn server = new OcrServerStandIn()) {
            // Server OCR is switched on and forced, with the base URL pointing at the server
            // opened by this test.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_server_OCR", true).putBoolean("force_server_OCR", true)
                    .putString("ocr_base_url", server.getBaseUrl()).commit();
            AssistActivity activity = start(TestScreenshots.draw(BOARD, TestScreenshots.RACK));
            ListView list = words(activity);
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            // Row 4 of the board comes back as drawn after reading through the server.
            assertEquals(BOARD[4], row(activity.findViewById(R.id.board_view), 4));
            // Scored on the premium squares the server read off the picture, not the standard layout.
            assertEquals("PATH 53", list.getAdapter().getItem(0));
        }
    }

    @Test
    public void unreadableScreenshotShowsTheErrorDialogAndItsDiagnosis() throws Exception {
        // A new ARGB_8888 bitmap is fully transparent, so the screenshot-sized picture holds no
        // board to read.
        Bitmap blank = Bitmap.createBitmap(TestScreenshots.WIDTH, TestScreenshots.HEIGHT, Bitmap.Config.ARGB_8888);
        AssistActivity activity = start(blank);
        await(() -> activity.getFragmentManager().findFragmentByTag("screenshot_error_dialog_key") != null);

        DialogFragment error = (DialogFragment) activity.getFragmentManager().findFragmentByTag("screenshot_error_dialog_key");
        error.getView().findViewById(R.id.button_diagnose_problem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("screenshot_doctor_dialog_key"));
        // Nothing was listed.
        assertEquals(0, words(activity).getCount());
    }
}
