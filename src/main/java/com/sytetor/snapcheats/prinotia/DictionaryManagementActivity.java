/*
 * Lets the user search the active dictionary, add a missing word, and disable or re-enable words,
 * and with an empty query lists every disabled and added word instead. Each edit goes through the
 * TextWatcher, which uppercases letters and drops everything else; textViewChanged then runs the
 * search on a worker thread and posts the results back to the UI thread. mIsThreadRunning allows
 * only one search at a time, and when a search finishes it runs again for any text typed
 * meanwhile. Confirmation dialogs are told apart by tag in onButtonPress, which acts on
 * mWordToBeModified, so that field is kept across activity recreation.
 */
package com.sytetor.snapcheats.prinotia;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import definition.DefinitionDialog;
import definition.WordDisableListener;
import core.BaseApplication;
import core.DictionaryLookup;
import core.SearchStrategy;
import ui.ViewUtils;
import util.AlertDialogHelper.DialogBuilder;
import util.AlertDialogHelper.DialogButton;
import util.AlertDialogHelper.DialogButtonListener;
import analytics.Analytics;
import app.ui.StrikeWordAdapter;
import app.ui.WordListAdapter;
import prinotia.dictionary.DictionaryLanguage;
import prinotia.dictionary.DutchWordScorer;
import prinotia.dictionary.EnglishWordScorer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DictionaryManagementActivity extends OrientationAwareActivity
         implements WordDisableListener, DialogButtonListener {

    /**
     * Fragment tags for the dialogs; onButtonPress compares its tag argument against them to know
     * which dialog was answered.
     */
    private static final String WORD_ADDED_DIALOG_KEY = "word_added_dialog";
    private static final String DISABLE_WORD_CONFIRMATION_DIALOG_KEY = "disable_word_confirmation_dialog";
    private static final String MODIFY_WORD_CONFIRMATION_DIALOG_KEY = "modify_word_confirmation_dialog";
    private static final String WORD_DISABLED_DIALOG_TAG  = "word_disabled_dialog";
    private static final String WORD_MODIFIED_DIALOG_KEY = "word_modified_dialog";
    /**
     * Bundle key under which mWordToBeModified survives recreation.
     */
    private static final String CURRENT_WORD_TO_BE_MODIFIED_STRING = "current_word_to_be_modified";
    private static final String DEFINITION_DIALOG_KEY = "definition_dialog_key";

    /**
     * True from the moment a search thread is started until its results are on screen; it is
     * written only on the UI thread, before the thread starts and inside runOnUiThread.
     */
    private boolean       mIsThreadRunning =  false;
    private Group         mSearchGroup;
    private ListView      mSearchListView;
    private EditText      mEditTextView;
    private Group         mAddWordGroup;
    private TextView      mWordTextView;
    private TextView      mModificationsTextView;
    private TextView      mNoModificationsTextView;
    private ListView      mModifiedWordsListView;
    private Button        mAddWordButton;
    /**
     * Each finished search replaces this reference, and item clicks index into it, so it has to
     * match what the adapter was last given.
     */
    private List<String>  mSearchResults = new ArrayList<String>();
    /**
     * The same list instance is handed to the StrikeWordAdapter in onCreate, so
     * updateModifiedWords refills it in place rather than replacing it.
     */
    private List<String>  mModifiedWords = new ArrayList<String>();
    private WordListAdapter mSearchAdapter;
    private StrikeWordAdapter mModifiedAdapter;
    /**
     * Word the currently open confirmation dialog refers to; onButtonPress reads it when the user
     * answers.
     */
    private String        mWordToBeModified;

    /**
     * Shows or hides the header, the empty-list message and the modified-words list together;
     * after showing them, updateModifiedWords sets the message's visibility again from the list
     * size.
     */
    private void setVisibilityOfModifiedGroup(int visibility)
    {
        mModificationsTextView.setVisibility(visibility);
        mNoModificationsTextView.setVisibility(visibility);
        mModifiedWordsListView.setVisibility(visibility);
    }

    /**
     * Switches between search mode (non-empty text) and the modified-words list (empty text). It
     * must be called on the UI thread, because it reads the EditText and touches views directly
     * before starting the worker thread.
     */
    private void textViewChanged() {

            final String query = mEditTextView.getText().toString();
            if (query.length() > 0) {
                setVisibilityOfModifiedGroup(View.GONE);
                mSearchGroup.setVisibility(View.VISIBLE);
                mWordTextView.setText(query);
                // The add-word controls appear only for a word of two or more characters that the
                // dictionary lacks. "Q" hides them because of its length, and a dictionary word
                // hides them too.
                if (((SnapAssistPrinotiaApplication) getApplicationContext()).getDictionary().containsWord(query) || query.length() < 2) {
                    mAddWordGroup.setVisibility(View.GONE);
                } else
                    mAddWordGroup.setVisibility(View.VISIBLE);

                // Set before the thread starts, so a quick second edit waits for this search.
                mIsThreadRunning = true;
                (new Thread() {
                    public void run() {

                        // Search query
                        SearchStrategy strategy;
                        // The scorer is chosen again from the preference on every search; any
                        // selection other than the English dictionary uses the Dutch scorer.
                        if (Preferences.getDictionarySelected(DictionaryManagementActivity.this) == DictionaryLanguage.EN_Dictionary) {
                            strategy = new EnglishWordScorer();
                        } else
                            strategy = new DutchWordScorer();

                        // Runs off the UI thread using the final query captured above, so later
                        // edits cannot change what this search looks for.
                        final List<String> results = ((SnapAssistPrinotiaApplication) getApplicationContext()).getDictionary().search(query, strategy);

                        // Update UI
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Replaced here, with the adapter, so a tap reads the list shown.
                                mSearchResults = results;
                                // With no matches the whole search group is hidden, not just left
                                // showing an empty list.
                                if (mSearchResults.size() == 0)
                                {
                                    mSearchGroup.setVisibility(View.GONE);
                                }
                                else
                                {
                                    mSearchGroup.setVisibility(View.VISIBLE);
                                    mSearchAdapter.setItems(mSearchResults);
                                    mSearchAdapter.notifyDataSetChanged();
                                    // Scrolls the list back to the top for the new results.
                                    mSearchListView.setSelectionAfterHeaderView();
                                }
                                // Cleared only after the results are on screen, so the next edit
                                // can search again; an edit made meanwhile is searched now.
                                mIsThreadRunning = false;
                                // Example: the user types "C", which starts a search, then "CA"
                                // while it runs; the watcher skips the search for "CA", so here
                                // "C" differs from "CA" and one more search runs.
                                if (!query.equals(mEditTextView.getText().toString())) {
                                    textViewChanged();
                                }
                            }
                        });
                    }
                }).start();
            }
            else
            {
                // An empty field leaves search mode and shows the modified-words list, reloaded so
                // it reflects changes made while searching.
                setVisibilityOfModifiedGroup(View.VISIBLE);
                mAddWordGroup.setVisibility(View.GONE);
                mSearchGroup.setVisibility(View.GONE);
                updateModifiedWords();
            }
    }

    /**
     * Rebuilds the list from the disabled words followed by the added words, then sorts the
     * combined list alphabetically, so the two kinds are mixed in the display.
     */
    private void updateModifiedWords() {
        mModifiedWords.clear();
        mModifiedWords.addAll(DictionaryLookup.getInstance(this).getDisabledWords());
        mModifiedWords.addAll(DictionaryLookup.getInstance(this).getAddedWords());
        Collections.sort(mModifiedWords);

        // The "no modifications" message shows only when both sources are empty.
        mNoModificationsTextView.setVisibility(mModifiedWords.size() == 0 ? View.VISIBLE : View.GONE);
        mModifiedAdapter.setItems(mModifiedWords);
        mModifiedAdapter.notifyDataSetChanged();
        mModifiedWordsListView.setSelectionAfterHeaderView();
    }

    /**
     * Reached from the definition dialog through WordDisableListener and directly from a
     * non-English search result. It only records the word and asks for confirmation; the disabling
     * happens in onButtonPress.
     */
    @Override
    public void disableWord(String word)
    {
        mWordToBeModified = word;
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(getString(R.string.Disable_word));
        builder.setMessage(String.format(getString(R.string.you_are_about_to_disable_the_word), word));
        builder.setPositiveButton(getString(R.string.disable));
        builder.setNegativeButton(getString(R.string.cancel));
        builder.build().show(getFragmentManager(), DISABLE_WORD_CONFIRMATION_DIALOG_KEY);
    }

    /**
     * Dispatches on the dialog tag. Answers from the word-added, word-modified and definition
     * dialogs match no branch and do nothing.
     */
    @Override
    public void onButtonPress(String tag, DialogButton button) {
        if (tag.equals(DISABLE_WORD_CONFIRMATION_DIALOG_KEY))
        {
            if (button == DialogButton.POSITIVE_BUTTON)
            {
                Analytics.logEvent(this, "user_interaction",
                        "disable_button_confirmed",
                        mWordToBeModified);

                // Disables the word, then shows an acknowledgement dialog; the screen is refreshed
                // only when that dialog's button comes back under WORD_DISABLED_DIALOG_TAG.
                DictionaryLookup.getInstance(this).disableWord(mWordToBeModified, this);
                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(getString(R.string.Disable_word));
                builder.setMessage(String.format(getString(R.string.word_is_now_disabled), mWordToBeModified));
                builder.setNeutralButton(getString(R.string.ok));
                builder.build().show(getFragmentManager(), WORD_DISABLED_DIALOG_TAG);
            }
        }
        else if (tag.equals(WORD_DISABLED_DIALOG_TAG))
        {
            // The definition dialog that started the disable may still be open, so it is closed
            // before the search is redone for the current text.
            DefinitionDialog dlg = (DefinitionDialog)getFragmentManager().findFragmentByTag(DEFINITION_DIALOG_KEY);
            if (dlg !=null)
            {
                dlg.dismiss();
            }
            textViewChanged();
        }
        else if (tag.equals(MODIFY_WORD_CONFIRMATION_DIALOG_KEY))
        {
            if (button == DialogButton.POSITIVE_BUTTON)
            {
                Analytics.logEvent(this, "user_interaction",
                        "modified_word_confirmed",
                        mWordToBeModified);

                // The state is read before the toggle so that the title and message below describe
                // the action just taken: a disabled word is re-added, any other word is disabled.
                boolean isDisabledWord = DictionaryLookup.getInstance(this).isDisabled(mWordToBeModified);

                if (isDisabledWord)
                {
                    DictionaryLookup.getInstance(this).addWord(mWordToBeModified, this);
                }
                else
                {
                    DictionaryLookup.getInstance(this).disableWord(mWordToBeModified, this);
                }

                // Reloads the modified-words list right away, because this dialog was opened from
                // that list.
                updateModifiedWords();
                String title = isDisabledWord ? getString(R.string.Enable_word) : getString(R.string.Disable_word);
                String message = String.format(isDisabledWord ? getString(R.string.word_is_now_enabled) : getString(R.string.word_is_now_disabled),
                        mWordToBeModified.toUpperCase());

                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setNegativeButton(getString(R.string.ok));
                builder.build().show(getFragmentManager(), WORD_MODIFIED_DIALOG_KEY);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_management);

        // Requests dark status-bar icons only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View decorView = this.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        
        mAddWordGroup = findViewById(R.id.group_add_word);
        mSearchGroup = findViewById(R.id.group_search);
        mEditTextView = findViewById(R.id.add_word_edit_text);
        // Filters the field's text: lowercase letters are replaced by uppercase ones and
        // non-letters are deleted.
        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit here re-enters this watcher, which then does the search
                boolean letterRemoved = false;
                // Example: typing "a" replaces it with "A". That edit re-enters this watcher, and
                // the inner pass changes nothing and searches. The outer pass then sees
                // letterRemoved set and does not search a second time.
                for (int index = 0; index < editable.length(); index++) {
                    final char currentChar = editable.charAt(index);
                    if (Character.isLetter(currentChar)) {
                        if (!Character.isUpperCase(currentChar)) {
                            editable.replace(
                                    index,
                                    index + 1,
                                    String.valueOf(Character.toUpperCase(currentChar))
                            );
                            // Set for any edit made in this pass, a case change included, not only
                            // for a deletion.
                            letterRemoved = true;
                        }
                    } else {
                        editable.delete(index, index + 1);
                        letterRemoved = true;
                    }
                }
                // Searches only from the pass that changed nothing, so one keystroke searches
                // once. While a search thread is still running, its end searches the new text.
                if (!letterRemoved && !mIsThreadRunning) {
                    textViewChanged();
                }
            }
        });
        mModificationsTextView = findViewById(R.id.modifications_header);
        mNoModificationsTextView = findViewById(R.id.no_modifications);
        // Bound to mModifiedWords itself, so refilling that list and calling notifyDataSetChanged
        // updates the rows.
        mModifiedAdapter = new StrikeWordAdapter(this, mModifiedWords);
        mModifiedWordsListView = findViewById(R.id.modified_words_list);
        mModifiedWordsListView.setAdapter(mModifiedAdapter);
        // Tapping a modified word offers the opposite of its current state: enable for a disabled
        // word, disable for an added one.
        mModifiedWordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mWordToBeModified = mModifiedWords.get(position);
                Analytics.logEvent(DictionaryManagementActivity.this, "user_interaction",
                        "modified_word_pressed",
                        mWordToBeModified);

                boolean isDisabledWord = DictionaryLookup.getInstance(DictionaryManagementActivity.this).isDisabled(mWordToBeModified);
                String title = getString(isDisabledWord ? R.string.Enable_word : R.string.Disable_word);
                String message = String.format(
                        getString(isDisabledWord ? R.string.you_are_about_to_enable_the_word : R.string.you_are_about_to_disable_the_word),
                        mWordToBeModified.toUpperCase()
                );

                DialogBuilder builder = new DialogBuilder(DictionaryManagementActivity.this);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(getString(isDisabledWord ? R.string.enable : R.string.disable));
                builder.setNegativeButton(getString(R.string.cancel));
                builder.build().show(getFragmentManager(), MODIFY_WORD_CONFIRMATION_DIALOG_KEY);
            }
        });

        mWordTextView = findViewById(R.id.word_text_view);

        mAddWordButton = findViewById(R.id.add_word_button);
        // Adds the field's text exactly as it stands, which the watcher has already uppercased,
        // refreshes the search view, and then confirms with a dialog.
        mAddWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String word = mEditTextView.getText().toString();
                DictionaryLookup.getInstance(DictionaryManagementActivity.this).addWord(word, DictionaryManagementActivity.this);
                textViewChanged();

                DialogBuilder builder = new DialogBuilder(DictionaryManagementActivity.this);
                builder.setTitle(getString(R.string.word_added));
                builder.setMessage(String.format(getString(R.string.word_is_now_added),word.toUpperCase()));
                builder.setNegativeButton(getString(R.string.ok));
                builder.build().show(getFragmentManager(), WORD_ADDED_DIALOG_KEY);
            }
        });
        
        mSearchAdapter = new WordListAdapter(this, mSearchResults);
        mSearchListView = findViewById(R.id.search_list_view);
        mSearchListView.setAdapter(mSearchAdapter);
        // For an English dictionary a tap opens the definition dialog, which can call back
        // disableWord; for any other language the tap goes straight to the disable confirmation.
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedLanguage = ((BaseApplication) getApplicationContext()).getActiveDictionary().getLanguageCode();
                if (selectedLanguage.equals("en")) {
                    DefinitionDialog dialog = DefinitionDialog.newInstance(mSearchResults.get(position));
                    dialog.setDisableListener(DictionaryManagementActivity.this);
                    dialog.show(getFragmentManager(), DEFINITION_DIALOG_KEY);
                } else {
                    disableWord(mSearchResults.get(position));
                }
            }
        });

        ViewUtils.applyWindowInsets(findViewById(R.id.dictionary_management_root));

        // The field starts empty and the watcher has not fired yet, so the modified-words list is
        // loaded here once.
        updateModifiedWords();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Restored so that a confirmation dialog recreated after rotation still acts on the word
        // it was shown for.
        mWordToBeModified = savedInstanceState.getString(CURRENT_WORD_TO_BE_MODIFIED_STRING);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        savedInstanceState.putString(CURRENT_WORD_TO_BE_MODIFIED_STRING, mWordToBeModified);
        super.onSaveInstanceState(savedInstanceState);
    }

}
