package unnamed;

import org.json.JSONObject;

/**
 * One day of the daily-English store: its date and the sentence or hot word of that day.
 */
public class DailyItem {
    public String timeStamps;
    public WordItem wordItem;

    /**
     * Reads the stored JSON ({english, chinese, voice_url, pic, daily_exp}); empty or unreadable
     * content gives an item with empty texts.
     */
    public void setContent(String json) {
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(json);
        } catch (Exception e) {
            // keeps the empty object
        }
        wordItem = new WordItem(object.optString("chinese"), object.optString("english"),
                object.optString("voice_url"), object.optString("pic"), object.optString("daily_exp"));
    }
}
