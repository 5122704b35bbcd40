/*
 * Callback interface through which a chosen dictionary language is reported.
 */
package com.sytetor.snapcheats.prinotia;

import prinotia.dictionary.DictionaryLanguage;

public interface DictionaryListener {
    void onDictionarySelected(DictionaryLanguage lang);
}
