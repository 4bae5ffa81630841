package unnamed;

/**
 * One day's learning record: words learned, time spent in milliseconds, word type and the day
 * (yyyy-MM-dd).
 */
public class StudyRecord {
    private int num;
    /**
     * Milliseconds, accumulated across the day's study sessions.
     */
    private long duration;
    private int wordType;
    /**
     * A single day string (yyyy-MM-dd) that keys the record, not an epoch time.
     */
    private String timeStamps;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public String getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
    }
}
