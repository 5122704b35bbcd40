/*
 * A single row of seven TileView children for the player's rack. setLetters pushes a Tile array
 * into them; tapping a tile opens an EditTileDialog with no bonus choice, unless one is already
 * open, and reports the chosen letter with the tile's index to the LetterPlacementListener.
 * Measure and layout share one formula, which sizes tiles so that eight widths fit across and
 * centers the row of seven. editDialogOpen and selectedIndex are saved in SavedState, so that
 * after recreation onRestoreInstanceState can reattach a listener to the dialog it finds by its
 * tag.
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
import com.sytetor.snapcheats.prinotia.LetterPlacementListener;

/**
 * Simple row of tiles representing the rack
 */
public class RackView extends ViewGroup {
    private Context context;
    private TileView[] tiles;
    private Tile[] letters;
    private LetterPlacementListener tileChangedListener;
    /**
     * Blocks a second dialog while one is open; it is cleared when a letter is chosen or the
     * selection is cleared, and it survives recreation through SavedState.
     */
    private boolean editDialogOpen = false;
    /**
     * Last tapped rack slot; after recreation it replaces the index the lost click listener had
     * captured.
     */
    private int selectedIndex = 0;

    public RackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        buildTiles();
    }

    /**
     * removeAllViews guards against duplicate children if the tiles are built again; the array and
     * child count both equal getMaxRackSize().
     */
    private void buildTiles() {
        removeAllViews();
        tiles = new TileView[getMaxRackSize()];

        for (int column = 0; column < getMaxRackSize(); column++) {
            // Pass in an empty tile so we don't get an NPE. tiles will be updated later
            tiles[column] = new TileView(context, new Tile(), false, false);
            final int index = column;

            tiles[column].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Don't stack multiple edit dialogs
                    if (editDialogOpen)
                        return;

                    editDialogOpen = true;
                    selectedIndex = index;
                    // Rack tiles offer no bonus choice, so the dialog gets false and NO_BONUS.
                    final EditTileDialog dialog = EditTileDialog.newInstance(false, BonusType.NO_BONUS);
                    dialog.setLetterSelectionListener(new LetterSelectionListener() {
                        @Override
                        public void onLetterSelected(char letter, boolean blank, BonusType bonus) {
                            if (tileChangedListener != null)
                                tileChangedListener.onTilePlaced(index, letter, blank, bonus);

                            editDialogOpen = false;
                            dialog.dismiss();
                        }

                        @Override
                        public void onSelectionCleared() {
                            editDialogOpen = false;
                            dialog.dismiss();
                        }
                    });
                    // The context must be an Activity for this cast; the tag is the one
                    // onRestoreInstanceState looks up.
                    dialog.show(((Activity) context).getFragmentManager(), "edit_tile_dialog_key");
                }
            });

            addView(tiles[column]);
        }

        setWillNotDraw(false);
    }

    public Tile[] getLetters() {
        return letters;
    }

    /**
     * letters needs at least seven entries, since all seven slots are filled and any extra entries
     * are ignored; rack tiles never take a bonus.
     */
    public void setLetters(Tile[] letters, boolean tinted) {
        this.letters = letters;

        for (int column = 0; column < getMaxRackSize(); column++) {
            tiles[column].setTile(this.letters[column], tinted, false);
        }
    }

    public int getMaxRackSize() {
        return 7;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // Divide by 8 to fit everything within the width
        int tileWidth = Math.min(width / (getMaxRackSize() + 1), height);
        // Together with the shift below, this puts the row's centre at the view's centre. Example:
        // width 800 and height 120 give tileWidth 100 and offsetX 350; the shift adds 50 - 350 =
        // -300, and the compound assignment casts the double back to int, so the tiles span 50 to
        // 750.
        int offsetX = (width - tileWidth) / 2;

        // Shift the row of tiles left from the middle of the view
        offsetX += tileWidth / 2 - (tileWidth * 3.5);

        for (int column = 0; column < getMaxRackSize(); column++) {
            View child = tiles[column];

            // Vertically center
            int offsetY = (height - tileWidth) / 2;
            // Each tile is square and sits one tileWidth to the right of the previous one.
            child.layout(offsetX + column * tileWidth, offsetY, offsetX + column * tileWidth + tileWidth, offsetY + tileWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured dimensions
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Measure each of the children
        int tileWidth = Math.min(width / (getMaxRackSize() + 1), height);
        final int count = getChildCount();
        final int childSpec = MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(childSpec, childSpec);
        }

        // Use all of the available space
        setMeasuredDimension(width, height);
    }

    /**
     * Dropping the listener stops later dialog results from being reported.
     */
    public void reset() {
        for (int index = 0; index < getMaxRackSize(); index++) {
            tiles[index].reset();
        }

        tileChangedListener = null;
        setBackgroundColor(Color.TRANSPARENT);
        editDialogOpen = false;
        selectedIndex = 0;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The superclass restores its own wrapped state before the rack fields are applied.
        super.onRestoreInstanceState(ss.getSuperState());

        editDialogOpen = ss.editDialogOpen;
        selectedIndex = ss.selectedIndex;

        // Retain the same callback as before if the edit dialog was open while
        // we were rotating
        if (editDialogOpen) {
            // Reattach the listener to the dialog that is still showing
            final EditTileDialog dialog = (EditTileDialog) ((Activity) context).getFragmentManager().findFragmentByTag("edit_tile_dialog_key");
            // Uses the restored selectedIndex in place of the index the old view's click listener
            // captured.
            dialog.setLetterSelectionListener(new LetterSelectionListener() {
                @Override
                public void onLetterSelected(char letter, boolean blank, BonusType bonus) {
                    if (tileChangedListener != null)
                        tileChangedListener.onTilePlaced(selectedIndex, letter, blank, bonus);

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
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.editDialogOpen = editDialogOpen;
        ss.selectedIndex = selectedIndex;

        return ss;
    }

    public void setTileChangedCallback(LetterPlacementListener listener) {
        tileChangedListener = listener;
    }

    /**
     * Super state first, then editDialogOpen as 1 or 0 and then selectedIndex; the Parcel
     * constructor reads them back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        boolean editDialogOpen;
        int selectedIndex;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            editDialogOpen = in.readInt() != 0;
            selectedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(editDialogOpen ? 1 : 0);
            out.writeInt(selectedIndex);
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
}
