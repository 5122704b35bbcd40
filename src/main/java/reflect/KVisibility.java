/*
 * Lists four visibility levels; entries is built once from values() as an EntryList.
 */
package reflect;

import enums.EntryList;
import enums.EntryLists;

public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final EntryList entries = EntryLists.of(values());
}
