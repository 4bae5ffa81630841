package unnamed;

/**
 * A letter together with whether it is enabled.
 */
public class LetterTile {
    public String letter;
    public boolean enabled;

    public LetterTile(String letter, boolean isEnable) {
        this.enabled = isEnable;
        this.letter  = letter;
    }
}
