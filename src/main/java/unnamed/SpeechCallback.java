package unnamed;

/**
 * Passes a word (isWord true) or a sentence to the host that plays its voice.
 */
public interface SpeechCallback {
    void speak(String text, boolean isWord);
}
