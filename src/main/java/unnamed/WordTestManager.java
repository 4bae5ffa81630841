/*
 * Reads and writes the word test through a content provider. loadQuestion reads one question row
 * by the word id appended to the test URI, and recordAnswer writes the chosen option id into
 * checkedid of the row whose rightans matches. getScore and loadErrorWordIds compare checkedid
 * with rightans through readIds, while loadWords reads every word with its sentence column parsed
 * into items. All public methods are synchronized on the one instance, so their cursor work never
 * overlaps. A SQLException is printed and the method returns what it had gathered: an empty or
 * partial list, null or 0.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The four-option word test over the englishtest table: one question per word (rightans is the
 * word's row id), the option chosen last is kept in checkedid.
 */
public class WordTestManager extends DatabaseBase {
    /**
     * Set once under the lock in getInstance; volatile so a thread that sees it non-null also sees
     * a fully built manager.
     */
    private static volatile WordTestManager instance;

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private WordTestManager() {
    }

    public static WordTestManager getInstance() {
        if (instance == null) {
            // Locks on LockHolder.class; the second null check stops two threads that both passed
            // the first check from each building a manager.
            synchronized (LockHolder.class) {
                if (instance == null) {
                    instance = new WordTestManager();
                }
            }
        }
        return instance;
    }

    /**
     * All words with their example sentences in items.
     */
    public synchronized ArrayList<Word> loadWords() {
        ArrayList<Word> list = new ArrayList<Word>();
        Cursor cursor = null;
        try {
            String[] projection = {"english", "symbol", "chinese", "letter", "isnewword", "id",
                    "sentence"};
            // No selection, so every row of the words URI is read; the projection order fixes the
            // getString indexes below.
            cursor = query(CetFourContract.Words.CONTENT_URI, projection, null, null, null);
            while (cursor.moveToNext()) {
                // Indexes 0 to 5 follow the projection (english, symbol, chinese, letter,
                // isnewword, id); index 6, the sentence column, goes to SentenceParser instead.
                Word word = new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5));
                word.items = SentenceParser.parse(cursor.getString(6));
                list.add(word);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The question of the word, or null when it has none.
     */
    public synchronized TestQuestion loadQuestion(String wordId) {
        TestQuestion question = null;
        Cursor cursor = null;
        try {
            String[] projection = {"rightans", "opt1", "opt2", "opt3", "opt4", "checkedid"};
            // The word id is a path segment of the URI, and only the first returned row is read.
            cursor = query(Uri.withAppendedPath(CetFourContract.EnglishTest.CONTENT_URI, wordId),
                    projection, null, null, null);
            if (cursor.moveToFirst()) {
                question = new TestQuestion();
                question.correctId = cursor.getInt(0);
                question.option0Id = cursor.getInt(1);
                question.option1Id = cursor.getInt(2);
                question.option2Id = cursor.getInt(3);
                question.option3Id = cursor.getInt(4);
                // The option chosen last, as written by recordAnswer.
                question.answeredId = cursor.getInt(5);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return question;
    }

    /**
     * Overwrites checkedid on every row whose rightans equals correctId, so a later answer
     * replaces an earlier one.
     */
    public synchronized void recordAnswer(String correctId, String answeredId) {
        ContentValues values = new ContentValues();
        values.put("checkedid", answeredId);
        update(CetFourContract.EnglishTest.CONTENT_URI, values, "rightans=?", new String[]{correctId});
    }

    /**
     * Number of questions whose last chosen option is the right one.
     */
    public synchronized int getScore() {
        // COUNT_SCORE is the single projected column, and the first value returned is parsed as
        // the score; an empty result gives 0.
        ArrayList<String> score = readIds("checkedid=rightans", CetFourContract.EnglishTest.COUNT_SCORE);
        return score.isEmpty() ? 0 : Integer.parseInt(score.get(0));
    }

    /**
     * Row ids of the words whose last chosen option is wrong.
     */
    public synchronized ArrayList<String> loadErrorWordIds() {
        return readIds("checkedid<>rightans", "rightans");
    }

    /**
     * Runs selection as a raw where clause with no arguments and collects the first column of each
     * row as text.
     */
    private ArrayList<String> readIds(String selection, String column) {
        ArrayList<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(CetFourContract.EnglishTest.CONTENT_URI, new String[]{column}, selection, null, null);
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ids;
    }
}
