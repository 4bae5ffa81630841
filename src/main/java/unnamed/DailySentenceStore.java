/*
 * Reads and bulk-writes daily English records in one content table, where each row holds a time
 * stamp plus JSON text in a sentence column and a hot words column. Each reader builds a column
 * list, queries through the inherited query helper, walks the cursor from first row to end, and
 * closes the cursor in a finally block. JSON fields are read with optString, so a missing key
 * becomes an empty string rather than an error. Stamps handed back in lists are reformatted with
 * dashes, while lookups by stamp and the today check compare against the stored column as is. One
 * shared instance comes from getInstance, and its synchronized methods take turns on that
 * instance's lock.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.leo.kang.cetfour.data.ListenInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance can create it, because the constructor is private.
 */
public class DailySentenceStore extends DatabaseBase {

    private DailySentenceStore() {
    }

    // Turns a compact "yyyyMMdd" stamp into "yyyy-MM-dd"; stamps that already contain dashes are returned as they are.
    public String formatTimeStamp(String timeStamps) {
        // Null and empty input both give null, so callers that store the result can receive null
        // stamps.
        if (TextUtils.isEmpty(timeStamps)) {
            return null;
        } else if (timeStamps.contains("-")) {
            return timeStamps;
        }
        // A dash goes after the characters at index 3 and 5, so "12345678" becomes "1234-56-78"; a
        // five-character input gives "1234-5", and no length check is made.
        char[] chars = timeStamps.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            builder.append(chars[i]);
            if (i == 3 || i == 5) {
                builder.append("-");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the newest rows, up to 300, with dashed stamps, and null only when the query gives
     * no cursor; any exception is printed and the items read so far are returned.
     */
    public synchronized ArrayList<DailyItem> getRecords(String type) {
        ArrayList<DailyItem> dailyItems = new ArrayList<>();

        Cursor listCursor = null;
        try {
            String[] columns = null;
            // Only dailyEnglishType selects the sentence column; any other value, null included,
            // reads hot_words, since the constant is the receiver of equals.
            if (dailyEnglishType.equals(type)) {
                columns = new String[]{
                        "time_stamps",
                        "sentence"};
            } else {
                columns = new String[]{
                        "time_stamps",
                        "hot_words"};
            }
            // The sort string also carries the row limit, so the newest stamps come first and at
            // most 300 rows are read.
            listCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns, null, null, "time_stamps desc limit 300");

            if (listCursor == null) {
                return null;
            }
            listCursor.moveToFirst();
            // After moveToFirst on an empty cursor the position already equals the count, so the
            // loop body never runs; on a full cursor, moveToNext past the last row brings the
            // position to the count and ends the loop.
            while (listCursor.getPosition() != listCursor.getCount()) {
                String time = listCursor.getString(0);
                String json = listCursor.getString(1);

                DailyItem item = new DailyItem();
                time = formatTimeStamp(time);
                item.timeStamps = time;
                // The raw JSON from whichever column was chosen is handed to the item, and its
                // parsing is left to DailyItem.
                item.setContent(json);
                dailyItems.add(item);
                listCursor.moveToNext();
            }
        } catch (Exception ex) {
            System.out.println("Read record error:" + ex.toString());
        } finally {
            if (null != listCursor) {
                listCursor.close();
            }
        }

        return dailyItems;
    }

    /**
     * Gives the same up to 300 newest stamps as getRecords, dashed and without content, and
     * returns null when there is no cursor.
     */
    public synchronized ArrayList<String> getTimeStamps() {
        ArrayList<String> values = new ArrayList<>();

        Cursor listCursor = null;
        try {
            String[] columns = new String[]{
                    "time_stamps"
            };
            listCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns, null, null, "time_stamps desc limit 300");

            if (listCursor == null) {
                return null;
            }
            listCursor.moveToFirst();
            while (listCursor.getPosition() != listCursor.getCount()) {
                values.add(formatTimeStamp(listCursor.getString(0)));
                listCursor.moveToNext();
            }
        } catch (Exception ex) {
            System.out.println("Read record error:" + ex.toString());
        } finally {
            if (null != listCursor) {
                listCursor.close();
            }
        }

        return values;
    }

    /**
     * The stamp is matched for exact equality against the stored column, so it must be passed in
     * the stored form, not the dashed form the list methods return.
     */
    public synchronized WordItem getHotWords(String timeStamps) {
        Cursor listCursor = null;
        WordItem wordItem = null;
        try {
            String[] columns = new String[]{
                    "hot_words",
                    "time_stamps"
            };
            listCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns,
                    "time_stamps=?", new String[]{timeStamps}, null);

            if (listCursor == null) {
                return null;
            }
            listCursor.moveToFirst();
            // Every matching row is parsed, and the last row with valid non-empty JSON decides the
            // result; rows with bad JSON are printed and skipped, and null comes back when none
            // parse.
            while (listCursor.getPosition() != listCursor.getCount()) {
                String json = listCursor.getString(0);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String chinese = object.optString("chinese");
                        String english = object.optString("english");
                        String pic = object.optString("pic");
                        // Hot words carry no audio and no explanation, so those two WordItem
                        // arguments stay null.
                        wordItem = new WordItem(chinese, english, null, pic, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listCursor.moveToNext();
            }
        } catch (SQLException ex) {
            System.out.println("Read record error:" + ex.toString());
        } finally {
            if (null != listCursor) {
                listCursor.close();
            }
        }

        return wordItem;
    }


    /**
     * Works like getHotWords on the sentence column, and also reads voice_url and daily_exp for
     * the audio and explanation fields.
     */
    public synchronized WordItem getSentence(String timeStamps) {
        Cursor listCursor = null;
        WordItem wordItem = null;
        try {
            String[] columns = new String[]{
                    "sentence",
                    "time_stamps"
            };
            listCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns,
                    "time_stamps=?", new String[]{timeStamps}, null);

            if (listCursor == null) {
                return null;
            }
            listCursor.moveToFirst();
            while (listCursor.getPosition() != listCursor.getCount()) {
                String json = listCursor.getString(0);

                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        String chinese = object.optString("chinese");
                        String english = object.optString("english");
                        String audioUrl = object.optString("voice_url");
                        String pic = object.optString("pic");
                        String dailyExp = object.optString("daily_exp");
                        wordItem = new WordItem(chinese, english, audioUrl, pic, dailyExp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                listCursor.moveToNext();
            }
        } catch (SQLException ex) {
            System.out.println("Read record error:" + ex.toString());
        } finally {
            if (null != listCursor) {
                listCursor.close();
            }
        }

        return wordItem;
    }


    /**
     * Sum is joined into the sort string as the row limit, so passing 5 reads the five newest
     * rows.
     */
    public synchronized List<ListenInfo> getListenInfos(int sum) {
        Cursor listCursor = null;
        List<ListenInfo> listenInfos = null;
        try {
            String[] columns = new String[]{
                    "sentence",
                    "time_stamps"
            };
            listCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns,
                    null, null, "time_stamps desc limit " + sum);

            if (listCursor == null) {
                return null;
            }
            listCursor.moveToFirst();
            // The list is created only once a cursor exists, so a null cursor or an early
            // SQLException leaves null, while an empty table gives an empty list.
            listenInfos = new ArrayList<>();
            while (listCursor.getPosition() != listCursor.getCount()) {
                String json = listCursor.getString(0);
                // Rows with empty or unparseable sentence JSON are left out, so the list can be
                // shorter than sum.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        ListenInfo listenInfo = new ListenInfo();
                        // The stamp comes from the second selected column and is dashed, matching
                        // the form that getRecords returns.
                        listenInfo.setTime_stamps(formatTimeStamp(listCursor.getString(1)));
                        listenInfo.setTitle(object.optString("english"));
                        listenInfo.setDesc(object.optString("chinese"));
                        listenInfo.setImage_url(object.optString("pic"));
                        listenInfos.add(listenInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                listCursor.moveToNext();
            }

        } catch (SQLException ex) {
            System.out.println("Read record error:" + ex.toString());
        } finally {
            if (null != listCursor) {
                listCursor.close();
            }
        }

        return listenInfos;
    }

    /**
     * Any Exception is printed and falls through to the final false, while other Throwables return
     * false at once; finally closes the cursor in every case.
     */
    public synchronized boolean hasRecords() {
        Cursor countCursor = null;
        try {
            String[] columns = new String[]{
                    "time_stamps"
            };
            countCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns, null, null, null);
            if (countCursor == null) {
                return false;
            }
            countCursor.moveToFirst();
            return countCursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            return false;
        } finally {
            if (null != countCursor) {
                countCursor.close();
            }
        }

        return false;
    }


    // True when more than 60 of the latest 100 records have no hot words.
    public synchronized boolean hasTooManyEmptyHotWords() {
        // emptyCount counts rows whose hot_words are null or empty.
        ArrayList<DailyItem> dailyItems = new ArrayList<>();

        Cursor listCursor = null;
        int emptyCount = 0;
        try {
            String[] columns = new String[]{
                    "hot_words"};
            listCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns,
                    null, null, "time_stamps desc limit 100");

            // A missing cursor or a read failure reports false, as if there were few empty rows.
            if (listCursor == null) {
                return false;
            }
            listCursor.moveToFirst();
            while (listCursor.getPosition() != listCursor.getCount()) {
                String hotWords = listCursor.getString(0);
                if (TextUtils.isEmpty(hotWords)) {
                    emptyCount++;
                }
                listCursor.moveToNext();
            }
        } catch (Exception ex) {
            System.out.println("Read record error:" + ex.toString());
            return false;
        } finally {
            if (null != listCursor) {
                listCursor.close();
            }
        }
        // The limit of 60 is an absolute count, so with 60 or fewer rows stored the result is
        // always false; 61 empty out of 100 gives true, and exactly 60 gives false.
        if (emptyCount > 60) {
            return true;
        }
        return false;
    }

    public synchronized boolean hasTodayRecord() {
        Cursor countCursor = null;
        try {
            String[] columns = new String[]{
                    "time_stamps"
            };
            // The stored stamp is compared with the compact current date, so a row saved in dashed
            // form would not match.
            countCursor = query(CetFourContract.DailyEnglish.CONTENT_URI, columns,
                    "time_stamps=?",
                    new String[]{DateUtils.currentDateCompact()}, null);
            if (countCursor == null) {
                return false;
            }
            countCursor.moveToFirst();
            return countCursor.getCount() > 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            return false;
        } finally {
            if (null != countCursor) {
                countCursor.close();
            }
        }
        return false;
    }

    /**
     * The array is sized to the list, so toArray fills it in place; an empty list passes a
     * zero-length array, and the count returned by bulkInsert is passed back unchanged.
     */
    public synchronized long insertAll(List<ContentValues> values) {
        ContentValues[] cs = new ContentValues[values.size()];
        return bulkInsert(CetFourContract.DailyEnglish.CONTENT_URI, values.toArray(cs));
    }


    /**
     * Volatile ensures a thread that skips the lock still sees a fully built instance once the
     * field is set.
     */
    private static volatile DailySentenceStore instance;

    public static DailySentenceStore getInstance() {
        // The first check avoids locking once the instance exists, and the second one inside the
        // lock stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (LockHolder.class) {
                if (instance == null) {
                    instance = new DailySentenceStore();
                }
            }
        }
        return instance;
    }

    /**
     * These are the type keys for getRecords; only dailyEnglishType is tested, and hotWordsType
     * reaches the hot_words branch through the default.
     */
    public static final String dailyEnglishType = "daily_english";
    public static final String hotWordsType = "hot_words";
}
