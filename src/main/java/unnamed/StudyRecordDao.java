/*
 * Reads and writes one study record per day, holding word count, study duration, word type and the
 * day's time_stamps string, through queries on the learning-record content URI that DatabaseBase
 * provides. A lazily created singleton serves all callers, and each instance method is
 * synchronized on it. Because of that lock, saveRecord's check through hasRecord and its following
 * insert or update run without another method of this object interleaving. Single-day lookups keep
 * the last matching row, list lookups return rows newest first, and SQL errors are printed and
 * replaced by default values.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudyRecordDao extends DatabaseBase{
    private StudyRecordDao(){

    }
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile StudyRecordDao instance;
    public static StudyRecordDao getInstance() {
        if (instance == null) {
            // Creation locks on LockHolder.class, while the instance methods lock on the instance
            // itself.
            synchronized (LockHolder.class) {
                if (instance == null) {
                    instance = new StudyRecordDao();
                }
            }
        }
        return instance;
    }

    public synchronized StudyRecord getTodayRecord(){
        // Today's key comes from DateUtils.formatDate, so a record is found here only if it was
        // saved with the same format.
        String todayTimeStamp = DateUtils.formatDate(new Date());
        return getRecordByTimeStamps(todayTimeStamp);
    }

    /**
     * 查询某一天学习单词数
     * @param timeStamp 日期
     */
    public synchronized int getNumByTimeStamps(String timeStamp){
        int num = 0;
        Cursor cursor = null;
        try {
            String[] projection = {"num"};
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, "time_stamps=?", new String[]{timeStamp}, null);
            // On an empty cursor moveToFirst leaves the position equal to the count of 0, so the
            // loop is skipped and 0 is returned; with several matching rows the last row's value
            // wins.
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                num = cursor.getInt(0);
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * 查询某一天学习时长
     * @param timeStamp 日期
     */
    public synchronized long getDurationByTimeStamps(String timeStamp){
        long duration = 0;
        Cursor cursor = null;
        try {
            String[] projection = {"duration"};
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, "time_stamps=?", new String[]{timeStamp}, null);
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                duration = cursor.getLong(0);
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return duration;
    }

    /**
     * 查询某一天学习记录
     * @param timeStamps 日期
     * @return 学习记录
     */
    public synchronized StudyRecord getRecordByTimeStamps(String timeStamps){
        // When no row matches, this empty record is returned rather than null; null comes only
        // from a null cursor.
        StudyRecord studyRecord = new StudyRecord();
        Cursor cursor = null;
        try {
            String[] projection = {"num", "duration",
                    "word_type", "time_stamps"};
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, "time_stamps=?", new String[]{timeStamps}, null);
            // Returning here still runs the finally block, which has no cursor to close.
            if(cursor == null)
                return null;
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                studyRecord.setNum(cursor.getInt(0));
                studyRecord.setDuration(cursor.getLong(1));
                studyRecord.setWordType(cursor.getInt(2));
                studyRecord.setTimeStamps(cursor.getString(3));
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return studyRecord;
    }

    /**
     * 查询最近365条学习记录
     * @return 学习记录
     */
    public synchronized List<StudyRecord> getYearRecords(){
        // The limit counts rows, not calendar days, so days without a record do not use up any of
        // the 365.
        return getRecentRecords(365);
    }

    /**
     * 查询最近的学习记录
     * @param dayCount 天数
     * @return 学习记录
     */
    public synchronized List<StudyRecord> getRecentRecords(int dayCount){
        List<StudyRecord> records = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = {"num", "duration",
                    "word_type", "time_stamps"};
            // The LIMIT clause rides on the sort-order argument: dayCount 7 gives "time_stamps
            // desc limit 7", the seven rows with the highest time_stamps values.
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, null, null, "time_stamps desc limit " + dayCount);
            if(cursor == null)
                return null;
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                StudyRecord studyRecord = new StudyRecord();
                studyRecord.setNum(cursor.getInt(0));
                studyRecord.setDuration(cursor.getLong(1));
                studyRecord.setWordType(cursor.getInt(2));
                studyRecord.setTimeStamps(cursor.getString(3));
                records.add(studyRecord);
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return records;
    }

    /**
     * 查询最近365条学习记录的日期
     * @return 有学习记录的日期
     */
    public synchronized List<String> getRecentTimeStamps(){
        List<String> timeStamps = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projection = {"time_stamps"};
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, null, null, "time_stamps desc limit 365");
            if(cursor == null)
                return null;
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                timeStamps.add(cursor.getString(0));
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timeStamps;
    }

    /**
     * 返回学习记录条数，即学了多少天
     */
    public synchronized int getRecordCount(){
        int count = 0;
        Cursor cursor = null;
        try {
            // COUNT(*) yields a single row holding the number of records, that is the number of
            // days studied.
            String[] projection = {"COUNT(*) AS count"};
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, null, null, null);
            if(cursor == null)
                return 0;
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);
            }
            // The finally block closes the cursor before this value is returned.
            return count;
        } catch (SQLException e) {
            // After an SQLException control falls through to the final return 0.
            System.out.println("Read record error:" + e.toString());
        } catch (Throwable e) {
            // 其他异常同样视为没有记录
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 判断是否有某一天的记录
     * @param timeStamps 日期
     * @return 是否有某一天的记录
     */
    public synchronized boolean hasRecord(String timeStamps){
        int count = 0;
        Cursor cursor = null;
        try {
            String[] projection = {"COUNT(*) AS count"};
            cursor = query(CetFourContract.LearningRecord.CONTENT_URI, projection, "time_stamps=?", new String[]{timeStamps}, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);
            }
            // Any positive count means the day exists; saveRecord relies on this to choose update
            // over insert.
            return count > 0;
        } catch (SQLException e) {
            System.out.println("Read record error:" + e.toString());
        } catch (Throwable e) {
            // 其他异常同样视为没有记录
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 保存学习记录
     * @param num 学习单词数
     * @param time 学习时长
     * @param timeStamp 当前日期
     */
    public synchronized void saveRecord(int num, long time, String timeStamp) {
        try {
            ContentValues values = new ContentValues();
            // Values overwrite rather than add: saving num 30 for a day already stored with 20
            // leaves 30.
            values.put("num", num);
            values.put("time_stamps", timeStamp);
            values.put("duration", time);
            // word_type is always stored as 0 here, on update as well as insert.
            values.put("word_type", 0);
            // hasRecord takes the same instance lock, which Java re-enters, so the check and the
            // write below form one locked step.
            if (hasRecord(timeStamp)) {
                update(CetFourContract.LearningRecord.CONTENT_URI,
                        values,
                        "time_stamps=?",
                        new String[]{timeStamp});
            } else {
                insert(CetFourContract.LearningRecord.CONTENT_URI, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
