/*
 * Holds one word's English and Chinese text plus voiceUrl, picUrl and dailyExp strings, in public
 * mutable fields.
 */
package unnamed;

public class WordItem {

    public String chinese;
    public String voiceUrl;
    public String picUrl;
    public String english;
    public String dailyExp;


    public WordItem() {

    }

    /**
     * Leaves voiceUrl, picUrl and dailyExp null.
     */
    public WordItem(String chinese, String english) {
        this.chinese = chinese;
        this.english = english;
    }

    public WordItem(String chinese, String english, String voiceUrl, String picUrl,
                    String dailyExp) {
        this.chinese = chinese;
        this.english = english;
        this.voiceUrl = voiceUrl;
        this.picUrl = picUrl;
        this.dailyExp = dailyExp;
    }
}
