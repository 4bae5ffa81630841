package unnamed;

/**
 * One four-option question of the word test (a row of englishtest): word row ids of the right
 * answer, of the four options and of the option last chosen (0 when none).
 */
public class TestQuestion {
    public int correctId;
    public int option0Id;
    public int option1Id;
    public int option2Id;
    public int option3Id;
    /**
     * Compare with correctId to grade the answer; stays 0 until an option is chosen.
     */
    public int answeredId;
}
