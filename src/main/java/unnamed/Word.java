package unnamed;

import com.leo.kang.cetfour.data.Cet4Sentence;

import java.util.List;

/**
 * A word of the word table; id is its row id, isnewword is "1" when it is in the new-words list.
 */
public class Word {
    public String english;
    public String symbol;
    public String chinese;
    public String letter;
    /**
     * Compared as text: "1" means the word is in the new-words list, and WordCardFragment sets it
     * through updateNewWordFlag.
     */
    public String isnewword;
    public String id;
    public String cet4RowId;
    /**
     * Neither constructor fills firstItem, items or sentences; they stay null until assigned.
     */
    public WordItem firstItem;
    public List<WordItem> items;
    public List<Cet4Sentence> sentences;

    public Word() {
    }

    public Word(String english, String symbol, String chinese, String letter, String isnewword, String id) {
        this.english = english;
        this.symbol = symbol;
        this.chinese = chinese;
        this.letter = letter;
        this.isnewword = isnewword;
        this.id = id;
    }
}
