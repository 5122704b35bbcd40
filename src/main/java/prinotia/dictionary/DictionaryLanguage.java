/*
 * Lists the two dictionary choices that PrinotiaDictionaryLoader switches on.
 */
package prinotia.dictionary;

public enum DictionaryLanguage {
    EN_Dictionary,
    NL_Dictionary
}
