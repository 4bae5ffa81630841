package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the example sentences of a word (column cet4sentence.sentence): a JSON list of
 * {"en": English with the word in <b></b>, "zh": Chinese}.
 */
public class SentenceParser {
    public static List<WordItem> parse(String text) {
        List<WordItem> items = new ArrayList<>();
        try {
            // Text that is not a JSON array throws here, giving an empty list.
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // A missing "zh" or "en" becomes "", and WordItem takes the Chinese first and the
                // English second.
                items.add(new WordItem(object.optString("zh"), object.optString("en")));
            }
        } catch (Exception e) {
            // no sentences or unreadable text: the items read so far
        }
        return items;
    }
}
