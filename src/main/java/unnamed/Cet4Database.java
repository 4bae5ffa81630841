/*
 * A lazily created singleton that reads and writes the app's phrase data through query, insert,
 * update and bulkInsert on two content URIs. importPhrases seeds the Phrase table once from a JSON
 * file, and getSentences and hasPhrases read that table. savePhrase and findPhrases store and read
 * a per-word JSON list in the Cet4Phrase table, which hasSentences counts. The data methods are
 * synchronized on the instance, so their calls never interleave. Failures are logged or swallowed:
 * the checks then return false and the reads return an empty list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.leo.kang.cetfour.data.Cet4Sentence;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cet4Database extends DatabaseBase {

    /**
     * volatile is needed for the double-checked lock, so that another thread never sees a partly
     * constructed instance.
     */
    private static volatile Cet4Database instance;

    private Cet4Database() {

    }

    public static Cet4Database getInstance() {
        if (instance == null) {
            synchronized (LockHolder.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new Cet4Database();
                }
            }
        }
        return instance;
    }

    public synchronized boolean hasSentences() {
        Cursor cursor = null;
        int count = 0;
        try {
            // COUNT(*) always yields one row, whose first column holds the row count.
            String[] projection = new String[]{"COUNT(*) AS count"};
            cursor = query(CetFourContract.Cet4Phrase.CONTENT_URI, projection, null, null, null);
            cursor.moveToFirst();
            // This guards against a cursor with no rows, in which case count stays 0.
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);
            }
        } catch (SQLException e) {
            System.out.println("Read record error:" + e.toString());
            if (cursor != null) {
                cursor.close();
            }
            // Any failure is reported as "no rows", so callers treat the table as empty.
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        // There is no finally block here, so the success path closes the cursor itself.
        cursor.close();
        return count > 0;
    }

    public synchronized boolean hasPhrases() {
        Cursor cursor = null;
        int count = 0;
        try {
            String[] projection = new String[]{"COUNT(*) AS count"};
            cursor = query(CetFourContract.Phrase.CONTENT_URI, projection, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);
            }
        } catch (SQLException e) {
            System.out.println("Read record error:" + e.toString());
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        cursor.close();
        return count > 0;
    }

    public synchronized ArrayList<Cet4Sentence> getSentences() {
        ArrayList<Cet4Sentence> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
                String[] projection = new String[]{"english", "chinese"};
                cursor = query(CetFourContract.Phrase.CONTENT_URI, projection, null, null, null);
                cursor.moveToFirst();
                // The loop stops once moveToNext has stepped past the last row, where the position
                // equals the count.
                while (cursor.getPosition() != cursor.getCount()) {
                    Cet4Sentence sentence = new Cet4Sentence(cursor.getString(0), cursor.getString(1));
                    dataList.add(sentence);
                    cursor.moveToNext();
                }
        } catch (Exception e) {
            System.out.println("Read record error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    public synchronized ArrayList<Cet4Sentence> findPhrases(String word) {
        ArrayList<Cet4Sentence> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
                String json = null;
                String[] projection = new String[]{"phrase"};
                // The word is bound through the placeholder instead of being joined into the SQL.
                cursor = query(CetFourContract.Cet4Phrase.CONTENT_URI, projection, "english=?", new String[]{word}, null);
                cursor.moveToFirst();
                // If several rows match, only the last row's JSON is kept.
                while (cursor.getPosition() != cursor.getCount()) {
                    json = cursor.getString(0);
                    cursor.moveToNext();
                }
                JsonBuilder jsonBuilder = new JsonBuilder();
                Type listType = new TypeToken<List<Cet4Sentence>>() {
                }.getType();
                // The parsed list replaces the empty default; if parsing throws, the empty list is
                // returned.
                dataList = jsonBuilder.fromJson(json, listType);
        } catch (Exception e) {
            System.out.println("Read record error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    public synchronized void importPhrases() {
        // Seeding runs only while the Phrase table is empty, so repeated calls don't duplicate
        // rows.
        if (hasPhrases()) {
            return;
        }
        String fileName = appContext.getFilesDir().getParent() + "/assets/word_phrase.json";
        String content = StorageUtil.readFileText(new File(fileName).getAbsolutePath());
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(content);
            List<ContentValues> contentValues = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String phrase = jsonObject.optString("phrase");

                // The Chinese part is what remains once Latin letters are removed
                String chinese = phrase.replaceAll("[a-zA-Z]", "").trim();
                // The English part is everything before the first Chinese character; for example,
                // "take off 起飞" gives chinese "起飞" and english "take off ". An entry with no
                // letters left after the removal makes charAt(0) throw, which aborts the whole
                // import in the catch below.
                String english = phrase.substring(0, phrase.indexOf(chinese.charAt(0)));

                ContentValues values = new ContentValues();
                values.put("chinese", chinese);
                values.put("english", english);
                contentValues.add(values);
            }
            ContentValues[] valueArray = new ContentValues[contentValues.size()];

            // All parsed rows go in one bulkInsert call after the loop, so nothing is inserted if
            // any entry fails to parse.
            this.bulkInsert(CetFourContract.Phrase.CONTENT_URI, contentValues.toArray(valueArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void savePhrase(String english, String phrase) {
        // A null or empty word or phrase writes nothing.
        if (TextUtils.isEmpty(english) || TextUtils.isEmpty(phrase)) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("english", english);
            contentValues.put("phrase", phrase);
            // The english word is appended to the URI as the row key for the update; a word with
            // no row yet is inserted.
            Uri uri = Uri.withAppendedPath(CetFourContract.Cet4Phrase.CONTENT_URI, english);
            // update returns the number of rows changed, and 0 means the word has no row yet.
            if (update(uri, contentValues, null, null) == 0) {
                insert(CetFourContract.Cet4Phrase.CONTENT_URI, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
