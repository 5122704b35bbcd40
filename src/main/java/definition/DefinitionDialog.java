/*
 * Builds an AlertDialog for a word that newInstance stores in the fragment's arguments, so the
 * word survives the fragment being recreated. The disable listener is only a field set by the
 * caller. The message shows the sum of EnglishWordScorer letter values over the word's characters.
 * The disable button hands the word to the listener, and either button closes the dialog.
 */
package definition;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sytetor.snapcheats.prinotia.R;

import prinotia.dictionary.EnglishWordScorer;

/**
 * Shows a dictionary word with its letter points (no definitions are bundled) and offers to
 * disable it.
 */
public class DefinitionDialog extends DialogFragment {
    private static final String WORD_KEY = "word";
    /**
     * Not saved with the fragment; after recreation it stays null until set again.
     */
    private WordDisableListener disableListener;

    public static DefinitionDialog newInstance(String word) {
        DefinitionDialog dialog = new DefinitionDialog();
        Bundle args = new Bundle();
        args.putString(WORD_KEY, word);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDisableListener(WordDisableListener listener) {
        disableListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String word = getArguments().getString(WORD_KEY);
        EnglishWordScorer scorer = new EnglishWordScorer();
        int points = 0;
        // Letters valued 1, 1 and 3, for example, give 5 points.
        for (int i = 0; i < word.length(); i++) {
            points += scorer.getLetterScore(word.charAt(i));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(word.toUpperCase())
                .setMessage(getString(R.string.definition_points, points))
                .setPositiveButton(R.string.disable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With no listener, the button only closes the dialog.
                        if (disableListener != null) {
                            disableListener.disableWord(word);
                        }
                    }
                })
                .setNegativeButton(R.string.ok, null)
                .create();
    }
}
