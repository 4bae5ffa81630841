/*
 * A lazily created singleton on top of DatabaseBase whose query, insert and update calls all go to
 * the words_learn_config content URI. getPlan reads one row into a StudyPlan, and hasPlan reuses
 * it. toValues builds the same six columns for both insert and update, with word_type as the key.
 * The public methods are synchronized, so calls through this instance run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

/**
 * The study plans, one row of words_learn_config per word type.
 */
public class StudyPlanManager extends DatabaseBase {
    /**
     * volatile so that the double-checked creation hands other threads a fully built instance.
     */
    private static volatile StudyPlanManager instance;

    private StudyPlanManager() {
    }

    public static StudyPlanManager getInstance() {
        if (instance == null) {
            // The lock is the LockHolder class object. The second null check stops a thread that
            // waited here from creating a second instance.
            synchronized (LockHolder.class) {
                if (instance == null) {
                    instance = new StudyPlanManager();
                }
            }
        }
        return instance;
    }

    /**
     * The plan of the word type, or null when there is none.
     */
    public synchronized StudyPlan getPlan(int wordType) {
        StudyPlan plan = null;
        Cursor cursor = null;
        try {
            // The column order fixes the cursor indexes read below: 0 daily count, 1 completed, 2
            // total, 3 first setting time, 4 completion time.
            String[] projection = {"day_word_num", "complete_word_num", "total_word_num",
                    "first_setting_time", "complete_time"};
            cursor = query(CetFourContract.WordsLearnConfig.CONTENT_URI, projection, "word_type=?",
                    new String[]{String.valueOf(wordType)}, null);
            // Only the first matching row is read; when there is no row, plan stays null.
            if (cursor.moveToFirst()) {
                plan = new StudyPlan();
                plan.setWordType(wordType);
                plan.setDayWordCount(cursor.getInt(0));
                plan.setCompleteWordCount(cursor.getInt(1));
                plan.setTotalWordCount(cursor.getInt(2));
                plan.setFirstSettingTime(cursor.getLong(3));
                plan.setCompleteTime(cursor.getLong(4));
            }
        } catch (SQLException e) {
            // A query error is printed and null is returned, the same result as having no plan.
            e.printStackTrace();
        } finally {
            // cursor is still null if query threw before returning one.
            if (cursor != null) {
                cursor.close();
            }
        }
        return plan;
    }

    public synchronized boolean hasPlan(int wordType) {
        // Runs the full query only to test whether a row exists. The monitor is reentrant, so
        // calling the synchronized getPlan from here does not block.
        return getPlan(wordType) != null;
    }

    public synchronized void insertPlan(StudyPlan plan) {
        // The insert does not check for an existing row of this word type. toValues includes
        // word_type, so later word_type queries find the new row.
        insert(CetFourContract.WordsLearnConfig.CONTENT_URI, toValues(plan));
    }

    public synchronized void updatePlan(StudyPlan plan) {
        // Matches rows by the plan's word type; when no row matches, nothing is written.
        update(CetFourContract.WordsLearnConfig.CONTENT_URI, toValues(plan), "word_type=?",
                new String[]{String.valueOf(plan.getWordType())});
    }

    private ContentValues toValues(StudyPlan plan) {
        ContentValues values = new ContentValues();
        values.put("day_word_num", plan.getDayWordCount());
        values.put("complete_word_num", plan.getCompleteWordCount());
        values.put("total_word_num", plan.getTotalWordCount());
        // word_type is written as well, so the same values serve the insert, where the row needs
        // its key.
        values.put("word_type", plan.getWordType());
        values.put("first_setting_time", plan.getFirstSettingTime());
        values.put("complete_time", plan.getCompleteTime());
        return values;
    }
}
