/*
 * Word holds one solver result: the word's text, its score fields, its start square and direction,
 * the board tile indices it uses and a per-letter bonus map. Tile indices are capped at maxTiles
 * by addTile, and tileCount is kept in step with the list by addTile and removeTile. compareTo
 * sorts higher scores first. writeToParcel and CREATOR must read and write the same fields in the
 * same order for a Word to survive being passed between Android components. The copy constructor
 * rebuilds both collections rather than sharing them with the original.
 */
package com.sytetor.snapcheats.common.solver;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import core.BonusType;

import java.util.ArrayList;

/**
 * Ordered by points, highest first. Words with the same points fall back to the alphabetical
 * order of their text.
 */
public class Word implements Parcelable, Comparable< Word > {	
	public String text;
	/**
	 * Set directly by callers and kept separate from tileCount; it is only carried through parcels
	 * and copies here.
	 */
	public int tilesUsed = 0;
	
	/** This must be less than or equal to maxTiles */
	public int tileCount = 0;
	public int points = 0;
	public int wordMultiplier;
	public int wordBonus;
	
	public boolean horizontal;
	/** Square of the first letter. */
	public int row;
	public int column;
	/**
	 * Board positions in the order they were added; at most maxTiles entries, because addTile
	 * drops any extras.
	 */
	private ArrayList< Integer > tileIndices;
	/**
	 * Letter position within text mapped to its bonus; positions never set read back as NO_BONUS
	 * through getBonus.
	 */
	private SparseArray< BonusType> bonuses;
	public boolean blank = false;

	private final int maxTiles = 15;
	
	public Word(String text) {
		this.text = text;
		tileIndices = new ArrayList< Integer >(maxTiles);
		bonuses = new SparseArray<BonusType>();
	}
	
	public void setBonus(BonusType bonus, int index) {
		bonuses.put(index, bonus);
	}
	
	/**
	 * Past the cap the call is ignored without error, so a sixteenth index is lost and tileCount
	 * stays at 15.
	 */
	public void addTile(int index) {
		// Don't count more than maxTiles
		if (tileCount >= maxTiles) {
			return;
		}
		
		tileIndices.add(index);
		tileCount++;
	}
	
	@Override
	public int compareTo(Word another) {
		if (another.points == points) {
			return this.text.compareTo(another.text);
		}
		// Subtracting in this order puts the higher score first: with 30 points against 20 this
		// gives 20 - 30 = -10, so this word sorts before the other.
		return another.points - points;
	}
	
	/**
	 * Falls back to NO_BONUS so callers never receive null for a position without a bonus.
	 */
	public BonusType getBonus(int index) {
		BonusType bonus = bonuses.get(index);
		if (bonus == null) {
			bonus = BonusType.NO_BONUS;
		}
		return bonus;
	}
	
	public ArrayList<Integer> getTileIndices() {
		return tileIndices;
	}

	public void removeTile(int index) {
		// The value must be in the list: indexOf gives -1 for an absent value, and remove(-1)
		// throws before tileCount is decremented. Because indexOf is given the boxed value, the
		// first matching entry is removed by its position.
		tileIndices.remove(tileIndices.indexOf(index));
		tileCount--;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Copied into an int array so the list can be written with writeIntArray.
		int[] tiles = new int[tileIndices.size()];
		for (int i = 0; i < tileIndices.size(); i++) {
			tiles[i] = tileIndices.get(i);
		}
	
		// tileCount is not written; the reader rebuilds it by calling addTile once per index.
		dest.writeString(text);
		dest.writeInt(tilesUsed);
		dest.writeIntArray(tiles);
		dest.writeInt(points);
		dest.writeInt(wordMultiplier);
		dest.writeInt(wordBonus);
		dest.writeByte((byte)(horizontal ? 1 : 0));
		dest.writeByte((byte)(blank ? 1 : 0));
		dest.writeInt(row);
		dest.writeInt(column);
		// Bonuses go out as a count followed by key and ordinal pairs, so reordering BonusType
		// constants changes what older parcels decode to.
		dest.writeInt(bonuses.size());
		for (int i = 0; i < bonuses.size(); i++) {
			dest.writeInt(bonuses.keyAt(i));
			dest.writeInt(bonuses.valueAt(i).ordinal());
		}
	}
	
	public static final Parcelable.Creator< Word > CREATOR = new Parcelable.Creator< Word >() {
	    @Override
	    public Word createFromParcel(Parcel source) {
	    	// Reads mirror writeToParcel's order exactly; any field added there must be read here
	    	// at the same point.
	    	String text = source.readString();	    	
	    	
	    	int tilesUsed = source.readInt();
	    	int[] tileIndices = source.createIntArray();
	    	int points = source.readInt();
	    	int wordMultiplier = source.readInt();
	    	int wordBonus = source.readInt();
	    	boolean horizontal = source.readByte() == 1;
	    	boolean blank = source.readByte() == 1;
	    	
	    	Word w = new Word(text);
	    	w.tilesUsed = tilesUsed;
	    	
	    	for (int i = 0; i < tileIndices.length; i++) {
	    		w.addTile(tileIndices[i]);
	    	}
	    	
	    	w.points = points;
	    	w.wordMultiplier = wordMultiplier;
	    	w.wordBonus = wordBonus;
	    	w.horizontal = horizontal;
	    	w.blank = blank;
	    	w.row = source.readInt();
	    	w.column = source.readInt();
	    	int bonusCount = source.readInt();
	    	for (int i = 0; i < bonusCount; i++) {
	    		int index = source.readInt();
	    		// The key is read before the ordinal, the same order in which they were written.
	    		w.setBonus(BonusType.values()[source.readInt()], index);
	    	}
	    	return w;
	    }
	    
	    @Override
	    public Word[] newArray(int size) {
	        return new Word[size];
	    }
	};

	/**
	 * Fresh lists are made so that later changes to this copy do not reach the original.
	 */
	public Word(Word orig) {
		tileIndices = new ArrayList<Integer>(maxTiles);
		bonuses = new SparseArray<BonusType>();
		
		text = orig.text;
		tilesUsed = orig.tilesUsed;
		points = orig.points;
		wordMultiplier = orig.wordMultiplier;
		wordBonus = orig.wordBonus;
		horizontal = orig.horizontal;
		blank = orig.blank;
		row = orig.row;
		column = orig.column;
		for (int i : orig.tileIndices) {
			addTile(i);
		}
		
		// Copies the bonus for every position of the text, which stores an explicit NO_BONUS entry
		// wherever the original had none; keys beyond the text's length are not copied.
		for (int i = 0; i < orig.text.length(); i++) {
			setBonus(orig.getBonus(i), i);
		}
	}
}
