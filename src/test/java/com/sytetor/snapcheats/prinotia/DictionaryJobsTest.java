/*
 * Exercises the application's dictionary work under Robolectric. The selected language's word list
 * answers isValidWord and supplies the letter values drawn on tiles. Typing in
 * DictionaryManagementActivity searches the words, and adding, disabling and re-enabling a word
 * change both what isValidWord accepts and what the modification list shows. Searches finish
 * asynchronously, so the tests poll while idling the main looper, and each test starts from the
 * English selection.
 */
package com.sytetor.snapcheats.prinotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytetor.snapcheats.prinotia.ui.TileView;

import model.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prinotia.dictionary.DictionaryLanguage;
import util.AlertDialogHelper.DialogButton;

@RunWith(RobolectricTestRunner.class)
public class DictionaryJobsTest {
    private final SnapAssistPrinotiaApplication app =
            (SnapAssistPrinotiaApplication) RuntimeEnvironment.getApplication();

    @Test
    public void selectedDictionaryLoadsAndReloadsOnChange() {
        // English is selected before any change.
        assertEquals("en", app.getAppServices().getLanguageCode());
        assertTrue(app.getAppServices().isValidWord("WITH"));
        assertFalse(app.getAppServices().isValidWord("HUIS"));

        // The Dutch selection is saved first; reloadDictionary then loads the Dutch list, after
        // which the English word no longer passes.
        AppUtils.setDictionarySelected(app, DictionaryLanguage.NL_Dictionary);
        app.getDictionaryManager().reloadDictionary();
        assertEquals("nl", app.getAppServices().getLanguageCode());
        assertTrue(app.getAppServices().isValidWord("HUIS"));
        assertFalse(app.getAppServices().isValidWord("WITH"));
    }

    @Test
    public void tileShowsTheSelectedLanguagesLetterValue() {
        // Y is worth 4 in English and 8 in Dutch; the tile follows the selection without a reload
        // being called.
        assertEquals("4", drawnPoints('Y'));
        AppUtils.setDictionarySelected(app, DictionaryLanguage.NL_Dictionary);
        assertEquals("8", drawnPoints('Y'));
    }

    private String drawnPoints(char letter) {
        TileView view = new TileView(app, new Tile(letter, false), false, false);
        // Lays out a 90 × 90 px tile and draws it onto a bitmap canvas so that the canvas shadow
        // records its text calls.
        view.layout(0, 0, 90, 90);
        Canvas canvas = new Canvas(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Event index 1 is the second text the tile draws, the one carrying the points.
        return shadowOf(canvas).getDrawnTextEvent(1).text;
    }

    @Test
    public void letterTypedWhileASearchRunsIsSearchedWhenItEnds() throws Exception {
        DictionaryManagementActivity activity =
                Robolectric.buildActivity(DictionaryManagementActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.add_word_edit_text);
        ListView results = activity.findViewById(R.id.search_list_view);
        TextView word = activity.findViewById(R.id.word_text_view);

        field.setText("W");
        // The search of W has ended, but its results are not on screen yet.
        Thread.sleep(300);
        field.append("I");
        // Polls for up to 200 × 10 ms until every listed result starts with WI.
        for (int i = 0; i < 200 && !allStartWith(results, "WI"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("WI", word.getText().toString());
        assertTrue(allStartWith(results, "WI"));
    }

    private static boolean allStartWith(ListView results, String prefix) {
        // Starts false for an empty list, so no results never count as a match.
        boolean all = results.getAdapter().getCount() > 0;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            all &= ((String) results.getAdapter().getItem(i)).startsWith(prefix);
        }
        return all;
    }

    @Test
    public void managementScreenSearchesAddsAndDisables() throws Exception {
        DictionaryManagementActivity activity =
                Robolectric.buildActivity(DictionaryManagementActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.add_word_edit_text);
        ListView results = activity.findViewById(R.id.search_list_view);

        field.setText("wit");
        // The field upper-cases what is typed.
        assertEquals("WIT", field.getText().toString());
        // Waits up to 2 s for the first results to appear.
        for (int i = 0; i < 200 && results.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean listed = false;
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            listed |= "WITH".equals(results.getAdapter().getItem(i));
        }
        assertTrue(listed);
        // English results open the definition dialog.
        results.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("definition_dialog_key"));

        // An absent word can be added and is then allowed.
        field.setText("QZX");
        activity.findViewById(R.id.add_word_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getAppServices().isValidWord("QZX"));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("word_added_dialog"));

        // Disabling from the confirmation takes the word out of the dictionary.
        activity.disableWord("WITH");
        // Acts as the tap on the confirmation's positive button, found by the dialog's tag.
        activity.onButtonPress("disable_word_confirmation_dialog", DialogButton.POSITIVE_BUTTON);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.getAppServices().isValidWord("WITH"));

        // Both show in the modification list; only the disabled one is struck through.
        field.setText("");
        // Clearing the field and idling lets the modification list fill.
        shadowOf(Looper.getMainLooper()).idle();
        ListView modified = activity.findViewById(R.id.modified_words_list);
        // The added word is listed first and the disabled one second.
        assertEquals(2, modified.getAdapter().getCount());
        assertEquals("QZX", modified.getAdapter().getItem(0));
        TextView struck = (TextView) modified.getAdapter().getView(1, null, modified);
        assertEquals("WITH", struck.getText().toString());
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The empty-list message is hidden once there are modifications.
        assertEquals(View.GONE, activity.findViewById(R.id.no_modifications).getVisibility());

        // Tapping the disabled word and confirming enables it again.
        modified.performItemClick(null, 1, 1);
        // Confirming the modify dialog re-enables the tapped word.
        activity.onButtonPress("modify_word_confirmation_dialog", DialogButton.POSITIVE_BUTTON);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getAppServices().isValidWord("WITH"));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("word_modified_dialog"));
    }
}
