/*
 * Callbacks for a picker's title, button texts, selected position and cancel; the voice and music
 * hooks do nothing by default.
 */
package unnamed;

public interface OnWordSelectedListener {
    void onTitleChanged(String title);
    void onCancelTextChanged(String cancel);
    void onConfirmTextChanged(String confirm);
    void onPositionSelected(int position);
    void onCancelled();
    default void stopMusicService() {}
    default boolean playWordVoice(String word) { return false; }
}
