package enums;

import java.util.List;

/**
 * The constants of an enum, as a read-only list in declaration order.
 */
public interface EntryList<E extends Enum<E>> extends List<E> {}
