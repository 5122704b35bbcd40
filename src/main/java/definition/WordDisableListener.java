package definition;

/**
 * Asked to disable a word shown in the definition dialog.
 */
public interface WordDisableListener {
    void disableWord(String word);
}
