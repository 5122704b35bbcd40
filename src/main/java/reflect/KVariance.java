/*
 * Lists three variance kinds; entries is built once from values() as an EntryList.
 */
package reflect;

import enums.EntryList;
import enums.EntryLists;

public enum KVariance {
    INVARIANT,
    IN,
    OUT;

    private static final EntryList entries = EntryLists.of(values());
}
