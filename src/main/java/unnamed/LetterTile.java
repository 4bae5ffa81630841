/*
 * Plain holder pairing a letter string with whether it is enabled.
 */
package unnamed;

public class LetterTile {
    public String letter;
    public boolean enabled;

    public LetterTile(String letter, boolean enabled) {
        this.enabled = enabled;
        this.letter  = letter;
    }
}
