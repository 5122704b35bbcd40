/*
 * A square ViewGroup of TileView children, 15 by 15 by default or 11 by 11 for a small board,
 * whose bonus squares come from EnglishWordScorer.bonusGrid. setLetters pushes a Tile grid into
 * the children and rebuilds them if the grid size differs. Tapping a tile opens an EditTileDialog
 * and reports the chosen letter to the LetterPlacementListener as a flat index row * size +
 * column. editDialogOpen and the selected row and column are saved in SavedState, so that after
 * the view is recreated onRestoreInstanceState can reattach a listener to the dialog it finds by
 * the shared fragment tag. setPreviewWord overlays a candidate word on the tiles, and refreshTiles
 * removes it.
 */
package com.sytetor.snapcheats.prinotia.ui;

import model.Tile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import core.BonusType;

import app.ui.EditTileDialog;
import app.ui.LetterSelectionListener;
import com.sytetor.snapcheats.common.solver.Word;
import com.sytetor.snapcheats.prinotia.LetterPlacementListener;
import prinotia.dictionary.EnglishWordScorer;

/**
 * Grid of tiles representing the board
 */
public class BoardView extends ViewGroup {
    /**
     * Edge length of the grid; every loop below walks size by size cells, and setLetters can
     * change it to match the grid it is given.
     */
    private int size = 15;
    private Context context;
    private TileView[][] tiles;
    /**
     * Stays null until setLetters is called, and tile taps are ignored while it is null;
     * clearLetters writes new Tiles into this same array object, so the array passed to setLetters
     * is changed too.
     */
    private Tile[][] letters;
    private boolean debugMode = false;
    private boolean overlayMode = false;
    private LetterPlacementListener tileChangedListener;

    // Keeps track of whether the edit dialog is open at the time the view is being recreated
    // e.g. the configuration is changing (portrait/landscape)
    private boolean editMode = false;
    private boolean editDialogOpen = false;
    /**
     * Together with selectedColumn, this is the last tapped cell; onRestoreInstanceState uses the
     * pair to rebuild the flat index that the original click listener had captured.
     */
    private int selectedRow = 0;
    private int selectedColumn = 0;
    private EditModeListener editModeListener;

    /**
     * Board constructor; a small board is 11x11
     */
    public BoardView(Context context, boolean smallBoard) {
        // A false smallBoard keeps the default size of 15.
        super(context);
        this.context = context;
        if (smallBoard)
            size = 11;

        buildGrid();
    }

    /**
     * The XML-inflated constructor always starts at size 15; setLetters resizes it later if
     * needed.
     */
    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        buildGrid();
    }

    /**
     * Existing children are removed first, so a rebuild after a size change does not add a second
     * set; children are added row by row, so child index i is row * size + column.
     */
    private void buildGrid() {
        // Remove all the previous views
        removeAllViews();
        tiles = new TileView[size][size];

        setBackgroundColor(Color.rgb(204, 214, 221));

        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                // pass in a blank tile so we don't get an NPE. Letters will be updated later
                tiles[row][column] = new TileView(context, new Tile(), false, false);
                // setBonusValue only stores the bonus; the square's background reflects it the
                // next time setTile or clearPreview runs on that tile.
                tiles[row][column].setBonusValue(EnglishWordScorer.bonusGrid[row][column]);
                tiles[row][column].setDebugMode(debugMode);
                tiles[row][column].setOverlayMode(overlayMode);

                // The tile on which the user clicked
                final int tileIndex = (row * size) + column;
                final int tileRow = row;
                final int tileColumn = column;
                final BonusType bonusType = EnglishWordScorer.bonusGrid[row][column];

                tiles[row][column].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Do nothing if the board letters are not set yet
                        if (letters == null)
                            return;

                        // Set before the dialog is shown so that a configuration change while it
                        // is open is saved by onSaveInstanceState.
                        editDialogOpen = true;
                        selectedRow = tileRow;
                        selectedColumn = tileColumn;
                        final EditTileDialog dialog = EditTileDialog.newInstance(true, bonusType);
                        dialog.setLetterSelectionListener(new LetterSelectionListener() {
                            @Override
                            public void onLetterSelected(char letter, boolean blank, BonusType bonus) {
                                if (tileChangedListener != null)
                                    tileChangedListener.onTilePlaced(tileIndex, letter, blank, bonus);

                                editDialogOpen = false;
                                dialog.dismiss();
                            }

                            @Override
                            public void onSelectionCleared() {
                                editDialogOpen = false;
                                dialog.dismiss();
                            }
                        });
                        // The context must be an Activity, or this cast throws ClassCastException;
                        // the tag is the one onRestoreInstanceState uses to find the dialog again.
                        dialog.show(((Activity) context).getFragmentManager(), "edit_tile_dialog_key");

                        // The edit-mode listener is told only when the board is not already in
                        // edit mode.
                        if (!editMode && editModeListener != null)
                            editModeListener.onEditModeEnabled();
                    }
                });

                addView(tiles[row][column]);
            }
        }

        // ViewGroups skip their own drawing by default; this turns drawing back on.
        setWillNotDraw(false);
    }

    public Tile[][] getLetters() {
        return letters;
    }

    /**
     * letters must be non-null and square, because letters.length serves as both the row count and
     * the column count.
     */
    public void setLetters(Tile[][] letters, boolean tinted, boolean applyBonus) {
        this.letters = letters;

        // If the board size has changed, rebuild the grid
        int newSize = letters.length;
        // A rebuild replaces every TileView; buildGrid reapplies the stored debug and overlay
        // flags, and the loop below then fills in the letters.
        if (size != newSize) {
            size = newSize;
            buildGrid();
        }

        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                tiles[row][column].setTile(this.letters[row][column], tinted, applyBonus);
            }
        }
    }

    /**
     * Does nothing if setLetters has never been called.
     */
    public void clearLetters() {
        if (letters != null) {
            for (int row = 0; row < size; row++) {
                for (int column = 0; column < size; column++) {
                    letters[row][column] = new Tile();
                    tiles[row][column].setTile(letters[row][column], false, false);
                }
            }
        }
    }

    /**
     * Only removes preview letters; TileView.clearPreview returns at once on tiles that show no
     * preview.
     */
    public void refreshTiles() {
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                tiles[row][column].clearPreview();
            }
        }
    }

    /**
     * Always 15, whatever the current size is.
     */
    public int getMaxBoardSize() {
        return 15;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The loop variable names are swapped: tiles[a][b] gets its y from a and its x from b, so
        // the first index is still the screen row. Example: in a 1920 x 1080 landscape view,
        // tileWidth is 1080, offsetX is (1920 - 1080) / 2 = 420, and on a 15 board tileSize is
        // 72.0.
        int width = right - left;
        int height = bottom - top;
        int tileWidth = Math.min(width, height);

        // To center horizontally in landscape, calculate how big we're going to make the
        // tiles, then figure out how big the square grid will be. Divide the difference by two
        // to get the offset from the left.
        int offsetX = (width - tileWidth) / 2;
        // A float tile size lets each cell's position be computed from its own index and then
        // truncated, so rounding does not build up across the row.
        float tileSize = ((float) tileWidth) / size;

        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                View child = tiles[column][row];
                int x = (int) (offsetX + (row * tileSize));
                int y = (int) (column * tileSize);
                child.layout(x, y, (int) (x + tileSize), (int) (y + tileSize));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured dimensions
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Board is always square
        int squareSize = Math.min(width, height);

        // Measure each of the children
        final int count = getChildCount();
        // Integer division, so 1000 / 15 measures children at 66 px, while onLayout gives them
        // about 66.67 px bounds.
        int childSize = squareSize / size;
        final int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(childSpec, childSpec);
        }

        // Use all of the available space
        setMeasuredDimension(squareSize, squareSize);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state this view did not produce is passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The superclass must restore its own part first, using the wrapped super state.
        super.onRestoreInstanceState(ss.getSuperState());

        editDialogOpen = ss.editDialogOpen;
        selectedRow = ss.selectedRow;
        selectedColumn = ss.selectedColumn;

        // Retain the same callback as before if the edit dialog was open while
        // we were rotating
        if (editDialogOpen) {
            // Reattach the listener to the dialog that is still showing
            final EditTileDialog dialog = (EditTileDialog) ((Activity) context).getFragmentManager().findFragmentByTag("edit_tile_dialog_key");
            // The original listener was lost with the old view, so the index is rebuilt from the
            // restored selectedRow and selectedColumn using the current size.
            dialog.setLetterSelectionListener(new LetterSelectionListener() {
                @Override
                public void onLetterSelected(char letter, boolean blank, BonusType bonus) {
                    if (tileChangedListener != null)
                        tileChangedListener.onTilePlaced(selectedRow * size + selectedColumn, letter, blank, bonus);

                    editDialogOpen = false;
                    dialog.dismiss();
                }

                @Override
                public void onSelectionCleared() {
                    editDialogOpen = false;
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only dialog state is saved; the letters are not part of this view's saved state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.editDialogOpen = editDialogOpen;
        ss.selectedRow = selectedRow;
        ss.selectedColumn = selectedColumn;

        return ss;
    }

    /**
     * TileView.setDebugMode only stores the flag, so tiles change look on their next setTile or
     * clearPreview.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;

        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                tiles[row][column].setDebugMode(debugMode);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setEditModeEnabledListener(EditModeListener listener) {
        editModeListener = listener;
    }

    /**
     * Unlike debug mode, TileView.setOverlayMode clears each non-previewing tile's background at
     * once.
     */
    public void setOverlayMode(boolean overlayMode) {
        this.overlayMode = overlayMode;

        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                tiles[row][column].setOverlayMode(overlayMode);
            }
        }
    }

    /**
     * word.row and word.column give the first letter's cell; a vertical word runs down rows and a
     * horizontal one runs across columns, and the whole word must fit inside the grid or the array
     * index throws. Example: "CAT" horizontal at row 7 column 5 previews cells [7][5], [7][6] and
     * [7][7] as Start, Middle and End.
     */
    public void setPreviewWord(Word word) {
        String wordText = word.text;

        if (!word.horizontal) {
            for (int position = 0; position < wordText.length(); position++) {
                // A position listed in getTileIndices is previewed as a blank tile.
                boolean blank = word.getTileIndices().indexOf(position) != -1;

                Tile letter = new Tile(wordText.charAt(position), blank);

                TileView.WordPosition wordPosition = TileView.WordPosition.WordPositionMiddle;

                // Start is checked first, so a one-letter word gets Start, not End.
                if (position == 0) {
                    wordPosition = TileView.WordPosition.WordPositionStart;
                } else if (position == wordText.length() - 1) {
                    wordPosition = TileView.WordPosition.WordPositionEnd;
                }

                // showPreview draws nothing on a cell that already holds a letter.
                tiles[word.row + position][word.column].showPreview(letter, wordPosition, TileView.WordDirection.WordDirectionVertical);
            }
        } else {
            for (int position = 0; position < wordText.length(); position++) {
                boolean blank = word.getTileIndices().indexOf(position) != -1;
                Tile letter = new Tile(wordText.charAt(position), blank);

                TileView.WordPosition wordPosition = TileView.WordPosition.WordPositionMiddle;

                if (position == 0) {
                    wordPosition = TileView.WordPosition.WordPositionStart;
                } else if (position == wordText.length() - 1) {
                    wordPosition = TileView.WordPosition.WordPositionEnd;
                }

                tiles[word.row][word.column + position].showPreview(letter, wordPosition, TileView.WordDirection.WordDirectionHorizontal);
            }
        }
    }

    public void setTileChangedCallback(LetterPlacementListener listener) {
        tileChangedListener = listener;
    }

    /**
     * Dropping the listener means any later dialog result is no longer reported, and the
     * background is made transparent.
     */
    public void reset() {
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                tiles[row][column].reset();
            }
        }

        tileChangedListener = null;
        setBackgroundColor(Color.TRANSPARENT);
        editDialogOpen = false;
        selectedRow = 0;
        selectedColumn = 0;
    }

    /**
     * Writes and reads the super state first and then the three fields in the same order, as
     * Parcels are read by position.
     */
    private static class SavedState extends BaseSavedState {
        boolean editDialogOpen;
        int selectedRow;
        int selectedColumn;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The boolean travels as an int because it is written as 1 or 0.
            editDialogOpen = in.readInt() != 0;
            selectedRow = in.readInt();
            selectedColumn = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(editDialogOpen ? 1 : 0);
            out.writeInt(selectedRow);
            out.writeInt(selectedColumn);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Fired from a tile tap only when setEditMode(false) is in effect.
     */
    public interface EditModeListener {
        void onEditModeEnabled();
    }
}
