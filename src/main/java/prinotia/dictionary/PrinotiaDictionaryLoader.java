/*
 * Loads the word list for the dictionary language currently chosen in app settings, read through
 * AppUtils.getDictionarySelected. getLanguageCode and loadDictionary each read that setting when
 * called. NL_Dictionary selects Dutch, and every other value falls back to English.
 */
package prinotia.dictionary;

import android.content.Context;
import android.util.Log;

import core.AppServices;

import com.sytetor.snapcheats.prinotia.AppUtils;
import com.sytetor.snapcheats.prinotia.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrinotiaDictionaryLoader extends AppServices {

    public PrinotiaDictionaryLoader(Context context) {
        super(context);
    }

    @Override
    public String getLanguageCode() {
        switch(AppUtils.getDictionarySelected(context)) {
            case NL_Dictionary:
                return "nl";
            default:
                return "en";
        }
    }

    @Override
    protected void loadDictionary() {
        try {
            InputStream is;
            // Picks the raw resource from the current selection. The default branch covers
            // EN_Dictionary.
            switch(AppUtils.getDictionarySelected(context)) {
                case NL_Dictionary:
                    is = context.getResources().openRawResource(R.raw.dictionary_dutch);
                    break;
                default:
                    is = context.getResources().openRawResource(R.raw.en_dict_trimmed);
                    break;
            }
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            WordDictionary.loadWords(reader);
            reader.close();
            is.close();
        } catch(IOException e) {
            Log.e("Snap Assist Prinotia", "IOException while loading dictionary!");
        }
    }
}
