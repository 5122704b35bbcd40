package com.sytetor.snapcheats.common.solver;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import core.BonusType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prinotia.dictionary.EnglishWordScorer;

@RunWith(RobolectricTestRunner.class)
public class WordTest {
    @Test
    public void parcelKeepsBonusesAndSquare() {
        Word word = new Word("CAT");
        word.setBonus(BonusType.DL_BONUS, 0);
        word.setBonus(BonusType.TW_BONUS, 2);
        word.row = 3;
        word.column = 4;
        Parcel parcel = Parcel.obtain();
        word.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Word copy = Word.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(3, copy.row);
        assertEquals(4, copy.column);
        assertEquals(BonusType.TW_BONUS, copy.getBonus(2));
        // (4 * 2 + 1 + 1) * 3
        assertEquals(30, new EnglishWordScorer().scoreWord(copy));
    }
}
