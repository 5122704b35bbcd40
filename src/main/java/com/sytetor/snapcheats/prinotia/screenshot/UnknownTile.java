package com.sytetor.snapcheats.prinotia.screenshot;

import android.os.Parcel;
import android.os.Parcelable;

public class UnknownTile implements Parcelable {
    public String letter;
    public boolean blank;
    public int points;
    public int bonus;
    public boolean played;
    public boolean locked;

    /**
     * Argument order differs from field order: points and bonus come before blank, played and
     * locked.
     */
    public UnknownTile(String letter, int points, int bonus, boolean blank, boolean played, boolean locked) {
        this.letter = letter;
        this.points = points;
        this.bonus = bonus;
        this.blank = blank;
        this.played = played;
        this.locked = locked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the reads in CREATOR, or every later value shifts. Booleans are
     * written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(letter);
        out.writeInt(points);
        out.writeInt(bonus);
        out.writeInt(blank ? 1 : 0);
        out.writeInt(played ? 1 : 0);
        out.writeInt(locked ? 1 : 0);
    }

    public static final Parcelable.Creator<UnknownTile> CREATOR
            = new Parcelable.Creator<UnknownTile>() {
        public UnknownTile createFromParcel(Parcel in) {
            String letter = in.readString();
            int points = in.readInt();
            int bonus = in.readInt();
            // Only 1 reads as true; any other int gives false.
            boolean blank = in.readInt() == 1;
            boolean played = in.readInt() == 1;
            boolean locked = in.readInt() == 1;

            return new UnknownTile(letter, points, bonus, blank, played, locked);
        }

        public UnknownTile[] newArray(int size) {
            return new UnknownTile[size];
        }
    };
}
