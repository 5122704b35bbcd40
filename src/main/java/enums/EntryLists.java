package enums;

import java.util.AbstractList;

public final class EntryLists {
    private EntryLists() {}

    /**
     * The list keeps its own copy, so later changes to the array do not show through.
     */
    public static <E extends Enum<E>> EntryList<E> of(E[] entries) {
        return new ArrayEntryList<>(entries.clone());
    }

    private static final class ArrayEntryList<E extends Enum<E>> extends AbstractList<E>
            implements EntryList<E> {
        private final E[] entries;

        ArrayEntryList(E[] entries) {
            this.entries = entries;
        }

        @Override
        public E get(int index) {
            return entries[index];
        }

        @Override
        public int size() {
            return entries.length;
        }
    }
}
