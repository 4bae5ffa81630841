package unnamed;

/**
 * Told when the word list has been loaded again; what carries the reason (a toast code or 0).
 */
public interface WordsChangedListener {
    void onWordsChanged(int what);
}
