/*
 * Draws one square tile: the letter centred, its point value at the top right, and a background
 * drawable chosen from the tile's state and bonus square. setTile stores the tile and picks the
 * background, which can be an empty square by bonus, a placed tile, a colour-tinted tile or a
 * debug look. showPreview paints a preview letter and a start, middle or end strip drawable on
 * empty tiles, and clearPreview restores the normal look. onSizeChanged scales the text to the
 * view width. The debug and overlay flags are read when setTile or clearPreview runs, except that
 * setOverlayMode clears a non-previewing background at once.
 */
package com.sytetor.snapcheats.prinotia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;

import model.Tile;

import core.BonusType;

import com.sytetor.snapcheats.prinotia.Preferences;
import com.sytetor.snapcheats.prinotia.R;
import prinotia.dictionary.DictionaryLanguage;
import prinotia.dictionary.DutchWordScorer;
import prinotia.dictionary.EnglishWordScorer;

/**
 * Tile for the board or rack
 */
public class TileView extends View {
    private Paint letterPaint;
    private Paint pointsPaint;
    /**
     * The tile whose state decides the background; setLetter changes this object directly, so
     * anyone else holding the same Tile sees the change.
     */
    private Tile tile;
    /**
     * Non-null while a preview is shown; clearPreview acts only when it is set.
     */
    private Tile previewTile = null;
    private String pointsText;
    private String letterText;
    /**
     * Zero until the first onSizeChanged, so text drawn before then is placed at the origin and
     * uses the default text sizes.
     */
    private int tileSize;
    /**
     * Changed only by setBonusValue or by setTile with applyBonus true.
     */
    private BonusType bonus = BonusType.NO_BONUS;
    private boolean debugMode = false;
    private boolean overlayMode = false;

    /**
     * The paints must exist before setTile, which sets their colours. The shadow layer starts
     * transparent and so stays invisible until showPreview makes it white.
     */
    public TileView(Context context, Tile tile, boolean tinted, boolean applyBonus) {
        super(context);

        pointsText = "";
        letterText = "";
        tileSize = 0;

        this.tile = tile;
        letterPaint = new Paint();
        letterPaint.setColor(Color.BLACK);
        letterPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setShadowLayer(2, 0, 2, Color.TRANSPARENT);

        pointsPaint = new Paint();
        pointsPaint.setColor(Color.BLACK);
        pointsPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        pointsPaint.setTextAlign(Paint.Align.RIGHT);
        pointsPaint.setShadowLayer(2, 0, 2, Color.TRANSPARENT);

        setTile(tile, tinted, applyBonus);
    }

    /**
     * Works only from the tile given, not the stored one, so the call order in setTile does not
     * matter for the text.
     */
    private void setText(Tile tile) {
        // The letter '!' removes the view from layout with GONE, and any other letter makes it
        // visible again.
        if (tile.letter == '!') {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        // Empty tiles and '.' show neither a letter nor points.
        if (tile.isEmpty() || tile.letter == '.') {
            letterText = "";
            pointsText = "";
        } else {
            letterText = String.valueOf(tile.getDisplayLetter());

            if (!tile.blank) {
                DictionaryLanguage currentLanguage = Preferences.getDictionarySelected(getContext());
                // Scores with the English scorer when that dictionary is selected in preferences,
                // and with the Dutch scorer for any other choice.
                pointsText = String.valueOf(((currentLanguage == DictionaryLanguage.EN_Dictionary) ? new EnglishWordScorer() : new DutchWordScorer()).getLetterScore(tile.letter));
            } else {
                // Blank tiles show no point value.
                pointsText = "";
            }
        }

        invalidate();
    }

    public void setSize(int size) {
        if (size != tileSize) {
            // Example: size 72 gives a letter size of 43.2 and a points size of 18; the points use
            // integer division, so 70 gives 17.
            letterPaint.setTextSize(0.6f * size);
            pointsPaint.setTextSize(size / 4);

            tileSize = size;
        }
    }

    public void setLetter(char letter) {
        tile.letter = letter;
        setText(tile);
    }

    /**
     * Only empty tiles change appearance; on a tile that holds a letter the preview is only
     * recorded, so clearPreview will later redraw that tile's placed look.
     */
    public void showPreview(Tile preview, WordPosition position, WordDirection direction) {
        previewTile = preview;

        if (tile.isEmpty()) {
            setElevation(10);

            letterPaint.setColor(Color.BLACK);
            pointsPaint.setColor(Color.BLACK);
            // A white shadow offset upward outlines the preview text against the strip drawable;
            // setTile later resets it to transparent.
            letterPaint.setShadowLayer(2, 0, -3, Color.WHITE);
            pointsPaint.setShadowLayer(2, 0, -3, Color.WHITE);
            setText(preview);

            int resourceID;
            if (direction == WordDirection.WordDirectionHorizontal) {
                if (position == WordPosition.WordPositionStart) {
                    resourceID = R.drawable.preview_horizontal_start;
                } else if (position == WordPosition.WordPositionEnd) {
                    resourceID = R.drawable.preview_horizontal_end;
                } else {
                    resourceID = R.drawable.preview_horizontal_middle;
                }
            } else { // vertical
                if (position == WordPosition.WordPositionStart) {
                    resourceID = R.drawable.preview_vertical_start;
                } else if (position == WordPosition.WordPositionEnd) {
                    resourceID = R.drawable.preview_vertical_end;
                } else {
                    resourceID = R.drawable.preview_vertical_middle;
                }
            }

            // Blank previews use the blank-letter colour, so they can be told apart from normal
            // preview letters.
            if (preview.blank) {
                letterPaint.setColor(getContext().getColor(R.color.tile_blank_letter));
            } else {
                letterPaint.setColor(getContext().getColor(R.color.tile_preview_letter));
            }

            setBackgroundResource(resourceID);

            invalidate();
        }
    }

    /**
     * Calling this again has no effect until a new preview is set.
     */
    public void clearPreview() {
        if (previewTile != null) {
            previewTile = null;
            setText(tile);

            if (tile.isEmpty()) {
                setElevation(0);

                // The bonus square is drawn only outside debug and overlay modes; either mode
                // leaves the empty cell transparent.
                if (!debugMode && !overlayMode) {
                    int resourceId = R.drawable.square_empty;
                    switch (bonus) {
                        case TW_BONUS:
                            resourceId = R.drawable.square_tw;
                            break;
                        case DW_BONUS:
                            resourceId = R.drawable.square_dw;
                            break;
                        case TL_BONUS:
                            resourceId = R.drawable.square_tl;
                            break;
                        case DL_BONUS:
                            resourceId = R.drawable.square_dl;
                            break;
                        case START_DW_BONUS:
                            resourceId = R.drawable.square_start;
                            break;

                        default:
                            break;
                    }

                    setBackgroundResource(resourceId);
                } else {
                    setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                // A filled tile goes back to tile_debug or tile_placed and never to the tinted
                // drawable; overlay mode leaves the current background unchanged.
                setElevation(10);

                if (debugMode)
                    setBackgroundResource(R.drawable.tile_debug);
                else if (!overlayMode)
                    setBackgroundResource(R.drawable.tile_placed);
            }

            invalidate();
        }
    }

    /**
     * False for tiles holding a letter even if showPreview was called on them, because no preview
     * is drawn there.
     */
    public boolean isPreviewing() {
        return tile.isEmpty() && previewTile != null;
    }

    public BonusType getBonusValue() {
        return bonus;
    }

    public Tile getLetter() {
        return tile;
    }

    /**
     * Only stores the value; the background is updated by the next setTile or clearPreview.
     */
    public void setBonusValue(BonusType value) {
        bonus = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: at 72 px and density 2, the letter baseline is at (36, 54) and the
        // right-aligned points end at x 66 with baseline 21.6.
        float density = getResources().getDisplayMetrics().density;
        canvas.drawText(letterText, tileSize / 2.0f, tileSize * 0.75f, letterPaint);
        canvas.drawText(pointsText, tileSize - (3.0f * density), tileSize * 0.3f, pointsPaint);
    }

    /**
     * Only the width is used, so this relies on the parent giving the tile square bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != tileSize) {
            setSize(w);
        }
    }

    public void setDebugMode(boolean mode) {
        debugMode = mode;
    }

    public void setOverlayMode(boolean mode) {
        overlayMode = mode;

        // A previewing tile keeps its strip background.
        if (!isPreviewing())
            setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTile(Tile tile, boolean tinted, boolean applyBonus) {
        setText(tile);
        this.tile = tile;

        if (applyBonus) {
            bonus = tile.bonus;
        }

        // DST mode draws the drawable unchanged and ignores any tint, so a tint from an earlier
        // tinted tile does not carry over; only the tinted branch below switches to MULTIPLY.
        setBackgroundTintMode(PorterDuff.Mode.DST);
        if (this.tile.isEmpty()) {
            setElevation(0);

            if (!debugMode && !overlayMode) {
                int resourceId = R.drawable.square_empty;
                switch (bonus) {
                    case TW_BONUS:
                        resourceId = R.drawable.square_tw;
                        break;
                    case DW_BONUS:
                        resourceId = R.drawable.square_dw;
                        break;
                    case TL_BONUS:
                        resourceId = R.drawable.square_tl;
                        break;
                    case DL_BONUS:
                        resourceId = R.drawable.square_dl;
                        break;
                    case START_DW_BONUS:
                        resourceId = R.drawable.square_start;
                        break;
                    default:
                        break;
                }

                setBackgroundResource(resourceId);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (tile.blank)
                letterPaint.setColor(getContext().getColor(R.color.tile_blank_letter));
            else {
                letterPaint.setColor(Color.BLACK);
                pointsPaint.setColor(Color.BLACK);
            }

            // Clears any white preview shadow left by showPreview.
            letterPaint.setShadowLayer(2, 0, 2, Color.TRANSPARENT);
            pointsPaint.setShadowLayer(2, 0, 2, Color.TRANSPARENT);
            setElevation(10);

            if (debugMode) {
                setBackgroundResource(R.drawable.tile_debug);

                if (this.tile.blank) {
                    // In debug mode blank tiles show a red letter, overriding the blank colour set
                    // above.
                    letterPaint.setColor(Color.RED);
                }
            } else if (!overlayMode) {
                if (tinted) {
                    // Tint the background with the tile's own color
                    setBackgroundResource(R.drawable.tile_placed_tinted);
                    // The tile's own colour is multiplied over the tinted drawable.
                    setBackgroundTintList(android.content.res.ColorStateList.valueOf(tile.color));
                    setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
                } else {
                    setBackgroundResource(R.drawable.tile_placed);
                }
            }
        }

        invalidate();
    }

    public void setEvaluateMode(boolean evaluating) {
    }

    public void reset() {
    }

    /**
     * Picks the start, middle or end strip drawable so that a previewed word looks like one joined
     * bar.
     */
    public enum WordPosition {
        WordPositionStart,
        WordPositionMiddle,
        WordPositionEnd
    }

    /**
     * Picks the horizontal or the vertical set of preview strip drawables.
     */
    public enum WordDirection {
        WordDirectionHorizontal,
        WordDirectionVertical
    }
}
