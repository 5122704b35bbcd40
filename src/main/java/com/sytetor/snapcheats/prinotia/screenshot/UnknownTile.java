/*
 * Carries one tile's details, a file name, a grid column and row, and on-board, played and locked
 * flags, between Android components as a Parcelable. writeToParcel writes the string, the two ints
 * and then each flag as a 1 or 0 int, and CREATOR reads them back in exactly that order to rebuild
 * the tile through the constructor.
 */
package com.sytetor.snapcheats.prinotia.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

public class UnknownTile implements Parcelable {
    public String fileName;
    public boolean onBoard;
    public int column;
    public int row;
    public boolean played;
    public boolean locked;

    /**
     * Argument order differs from field order: column and row come before onBoard, played and
     * locked.
     */
    public UnknownTile(String fileName, int column, int row, boolean onBoard, boolean played, boolean locked) {
        this.fileName = fileName;
        this.column = column;
        this.row = row;
        this.onBoard = onBoard;
        this.played = played;
        this.locked = locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order here must match the read order in createFromParcel, because a Parcel has
        // no field names and values are read back purely by position.
        out.writeString(fileName);
        out.writeInt(column);
        out.writeInt(row);
        out.writeInt(onBoard ? 1 : 0);
        out.writeInt(played ? 1 : 0);
        out.writeInt(locked ? 1 : 0);
    }

    public static final Parcelable.Creator<UnknownTile> CREATOR
            = new Parcelable.Creator<UnknownTile>() {
        public UnknownTile createFromParcel(Parcel in) {
            String fileName = in.readString();
            int column = in.readInt();
            int row = in.readInt();
            // Only the value 1 reads back as true and any other int reads as false; writeToParcel
            // only ever writes 0 or 1.
            boolean onBoard = in.readInt() == 1;
            boolean played = in.readInt() == 1;
            boolean locked = in.readInt() == 1;

            return new UnknownTile(fileName, column, row, onBoard, played, locked);
        }

        public UnknownTile[] newArray(int size) {
            return new UnknownTile[size];
        }
    };
}
