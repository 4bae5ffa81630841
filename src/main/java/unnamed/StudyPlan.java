/*
 * Plain mutable record of a study plan: words per day, total and completed word counts, a word
 * type and two timestamps, with public fields alongside getters and setters.
 */
package unnamed;

public class StudyPlan {
    public long completeTime;
    public int completeWordCount;
    public int dayWordCount;
    public long firstSettingTime;
    public int totalWordCount;
    public int wordType;

    public StudyPlan() {
        // Both timestamps start at creation time in epoch milliseconds; they come from two clock
        // reads, so they can differ by a millisecond. Counts and wordType start at 0.
        this.completeTime = System.currentTimeMillis();
        this.firstSettingTime = System.currentTimeMillis();
    }

    public long getCompleteTime() {
        return this.completeTime;
    }

    public int getCompleteWordCount() {
        return this.completeWordCount;
    }

    public int getDayWordCount() {
        return this.dayWordCount;
    }

    public long getFirstSettingTime() {
        return this.firstSettingTime;
    }

    public int getTotalWordCount() {
        return this.totalWordCount;
    }

    public int getWordType() {
        return this.wordType;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setCompleteWordCount(int completeWordNum) {
        this.completeWordCount = completeWordNum;
    }

    public void setDayWordCount(int dayWordNum) {
        this.dayWordCount = dayWordNum;
    }

    public void setFirstSettingTime(long firstSettingTime) {
        this.firstSettingTime = firstSettingTime;
    }

    public void setTotalWordCount(int totalWordNum) {
        this.totalWordCount = totalWordNum;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }
}
