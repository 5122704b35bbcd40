package app.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import core.BonusType;

import com.sytetor.snapcheats.prinotia.R;

/**
 * Letter grid for one board square or rack tile. A letter is reported with the square's bonus;
 * on the board the blank button marks the next letter as a blank tile, on the rack it reports the
 * blank tile itself ('.'). Clear empties the square (' '); closing without a choice reports a
 * cleared selection.
 */
public class EditTileDialog extends DialogFragment {

    private LetterSelectionListener listener;
    private boolean blank = false;

    public static EditTileDialog newInstance(boolean isBoard, BonusType bonus) {
        EditTileDialog dialog = new EditTileDialog();
        Bundle args = new Bundle();
        args.putBoolean("is_board", isBoard);
        args.putSerializable("bonus", bonus);
        dialog.setArguments(args);
        return dialog;
    }

    public void setLetterSelectionListener(LetterSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //// Remove the dialog frame ////
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_edit_tile, container, false);
        final boolean isBoard = getArguments().getBoolean("is_board");
        final BonusType bonus = (BonusType) getArguments().getSerializable("bonus");

        GridLayout grid = (GridLayout) rootView.findViewById(R.id.letter_grid);
        for (char c = 'A'; c <= 'Z'; c++) {
            final char letter = c;
            Button button = new Button(getActivity());
            button.setText(String.valueOf(letter));
            button.setOnClickListener(v -> {
                if (listener != null)
                    listener.onLetterSelected(letter, blank, bonus);
            });
            grid.addView(button);
        }

        final Button blankButton = (Button) rootView.findViewById(R.id.blank_button);
        blankButton.setOnClickListener(v -> {
            if (isBoard) {
                blank = !blank;
                blankButton.setActivated(blank);
            } else if (listener != null) {
                listener.onLetterSelected('.', true, bonus);
            }
        });

        rootView.findViewById(R.id.clear_button).setOnClickListener(v -> {
            if (listener != null)
                listener.onLetterSelected(' ', false, bonus);
        });

        return rootView;
    }

    /**
     * Back or an outside tap counts as a cleared selection, so the view's open-dialog flag drops.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null)
            listener.onSelectionCleared();
    }
}
