package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public class CetFourContract {

    /**
     * Each name repeats its own value, so changing a value without renaming the constant leaves
     * the name misleading.
     */
    public static final int TIMEOUT_2000 = 2000;
    public static final int TIMEOUT_3600 = 3600;
    public static final int TIMEOUT_3800 = 3800;
    public static final int CODE_3405 = 3405;

    /**
     * Small integer codes from 0 to 3, each named by its value.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;

    /**
     * Authority shared by every CONTENT_URI below; it has to match the authority the provider is
     * registered under, or these URIs resolve to no provider.
     */
    public static final String AUTHORITY = "com.leo.kang.cetfour.provider";
    /**
     * Android's vnd.android.cursor.item/ prefix marks the MIME type of a single row as a
     * provider's getType reports it; MIME_TYPE_DIR uses the .dir/ prefix for a set of rows.
     */
    public static final String MIME_TYPE_ITEM = "vnd.android.cursor.item/vnd.leo.kang.cetfour";
    public static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/vnd.leo.kang.cetfour";

    public static final class Dictionary implements BaseColumns {
        public static final String TABLE_NAME = "dict";
        public static final String COLUMN_ENGLISH = "english";
        public static final String COLUMN_CHINESE = "chinese";
        public static final String COLUMN_SEARCH_WEIGHT = "search_weight";
        public static final String COLUMN_CET4_ROWID = "cet4_rowid";

        /**
         * Path equals TABLE_NAME, so this URI ends in /dict.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    public static final class Words implements BaseColumns {
        public static final String TABLE_NAME = "cet_four_word";
        /**
         * Comma-joined table list for a FROM clause; without a join condition in the WHERE clause,
         * SQLite pairs every word row with every sentence row.
         */
        public static final String TABLES_JOINED = "cet_four_word,cet4sentence";
        /**
         * rowid is SQLite's implicit row key, selectable by name even though no table declares a
         * column for it.
         */
        public static final String COLUMN_ROWID = "rowid";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ENGLISH = "english";
        public static final String COLUMN_CHINESE = "chinese";
        public static final String COLUMN_SYMBOL = "symbol";
        public static final String COLUMN_LETTER = "letter";
        public static final String COLUMN_IS_NEW_WORD = "isnewword";
        public static final String COLUMN_SENTENCE = "sentence";
        public static final String COLUMN_ZH = "zh";
        public static final String COLUMN_SENTENCE2 = "sentence2";
        /**
         * A projection expression rather than a column: COUNT(*) AS count makes the result cursor
         * expose the row count under the name count.
         */
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        /**
         * Path words differs from TABLE_NAME cet_four_word, so the URI alone does not show which
         * table it reaches; IMPORT_CONTENT_URI is a second path, wordsimport, under the same
         * authority.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/words");
        public static final Uri IMPORT_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/wordsimport");
    }

    public static final class Cet6Words implements BaseColumns {
        public static final String TABLE_NAME = "cet6";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        public static final String COLUMN_ROWID = "rowid";
        public static final String COLUMN_ENGLISH = "english";
        public static final String COLUMN_CHINESE = "chinese";
        public static final String COLUMN_SYMBOL = "symbol";
        public static final String COLUMN_LETTER = "letter";
        public static final String COLUMN_IS_NEW_WORD = "isnewword";
        public static final String COLUMN_SENTENCE = "sentence";

        /**
         * Declares six text columns and no key column, so rows are addressed through the implicit
         * rowid named by COLUMN_ROWID. IF NOT EXISTS makes a repeat run a no-op, but it also
         * leaves an older table with different columns untouched. Expanded, it reads CREATE TABLE
         * IF NOT EXISTS cet6 (english text,chinese text,symbol text,sentence text,isnewword
         * text,letter text).
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + COLUMN_ENGLISH + " text,"
            + COLUMN_CHINESE + " text,"
            + COLUMN_SYMBOL + " text,"
            + COLUMN_SENTENCE + " text,"
            + COLUMN_IS_NEW_WORD + " text,"
            + COLUMN_LETTER + " text)";
        /**
         * Path cet6words differs from TABLE_NAME cet6.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cet6words");
    }

    /**
     * 分类
     */
    public static final class Category implements BaseColumns {
        public static final String TABLE_NAME = "category";
        public static final String COLUMN_SCOPE = "scope";
        public static final String COLUMN_LETTER = "letter";
        /**
         * Path equals TABLE_NAME.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/category");
    }

    public static final class DailyEnglish implements BaseColumns {

        public static final String TABLE_NAME = "daily_english";
        public static final String COLUMN_DAILY_SENTENCE = "dailysentence";
        public static final String COLUMN_TIME_STAMPS = "time_stamps";
        public static final String COLUMN_SENTENCE = "sentence";
        public static final String COLUMN_HOT_WORDS = "hot_words";

        /**
         * Creates three text columns: time_stamps, sentence and hot_words. Because time stamps are
         * stored as text, ordering by them compares strings, so "9" sorts after "10".
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_TIME_STAMPS + " text," +
            COLUMN_SENTENCE + " text," +
            COLUMN_HOT_WORDS + " text)";

        /**
         * Paired with CREATE_TABLE_SQL to rebuild the table; dropping it first lets a changed
         * column list take effect, which IF NOT EXISTS alone would not.
         */
        public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }


    public static final class EnglishTest implements BaseColumns {
        public static final String TABLE_NAME = "englishtest";
        public static final String COLUMN_RIGHT_ANS = "rightans";
        public static final String COLUMN_OPT1 = "opt1";
        public static final String COLUMN_OPT2 = "opt2";
        public static final String COLUMN_OPT3 = "opt3";
        public static final String COLUMN_OPT4 = "opt4";
        public static final String COLUMN_CHECKED_ID = "checkedid";
        /**
         * Same COUNT(*) projection as the other classes, but the result column is named score, so
         * a cursor must be read by score rather than count.
         */
        public static final String COUNT_SCORE = "COUNT(*) AS score";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    public static final class Phrase implements BaseColumns {
        public static final String TABLE_NAME = "phrase";
        public static final String COLUMN_ENGLISH = "english";
        public static final String COLUMN_CHINESE = "chinese";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    public static final class Cet4Phrase implements BaseColumns {
        public static final String TABLE_NAME = "cet4phrase";
        public static final String COLUMN_ENGLISH = "english";
        /**
         * Unlike Phrase, the second column here is named phrase rather than chinese.
         */
        public static final String COLUMN_PHRASE = "phrase";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }

    /**
     * Articles and Article define identical constants for the same articles table and the same
     * URI. Either class can be used, and running both CREATE statements still creates the table
     * only once because of IF NOT EXISTS.
     */
    public static final class Articles implements BaseColumns {
        public static final String TABLE_NAME = "articles";
        public static final String COLUMN_ROWID = "rowid";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESC = "desc";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMAGE_URL = "image_url";
        public static final String COLUMN_TIME_STAMPS = "time_stamps";
        public static final String COLUMN_UNIQ_ID = "uniq_id";
        public static final String COLUMN_CATEGORY = "category";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        /**
         * category is the only integer column; the other six are text.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_TITLE + " text," +
            COLUMN_DESC + " text," +
            COLUMN_URL + " text," +
            COLUMN_IMAGE_URL + " text," +
            COLUMN_TIME_STAMPS + " text," +
            COLUMN_UNIQ_ID + " text," +
            COLUMN_CATEGORY + " integer)";
        /**
         * Path article is singular, while TABLE_NAME is articles.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/article");
    }

    /**
     * Duplicate of Articles; an edit to one class does not reach the other, so keeping the two
     * equal is manual.
     */
    public static final class Article implements BaseColumns {
        public static final String TABLE_NAME = "articles";
        public static final String COLUMN_ROWID = "rowid";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESC = "desc";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMAGE_URL = "image_url";
        public static final String COLUMN_TIME_STAMPS = "time_stamps";
        public static final String COLUMN_UNIQ_ID = "uniq_id";
        public static final String COLUMN_CATEGORY = "category";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_TITLE + " text," +
            COLUMN_DESC + " text," +
            COLUMN_URL + " text," +
            COLUMN_IMAGE_URL + " text," +
            COLUMN_TIME_STAMPS + " text," +
            COLUMN_UNIQ_ID + " text," +
            COLUMN_CATEGORY + " integer)";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/article");
    }

    public static final class PushData implements BaseColumns {
        public static final String TABLE_NAME = "push_data";
        public static final String COLUMN_ROWID = "rowid";
        public static final String COLUMN_UNIQ_ID = "uniq_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESC = "desc";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMAGE_URL = "image_url";
        public static final String COLUMN_TIME_STAMPS = "time_stamps";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        /**
         * Holds the same fields as Articles minus category, with uniq_id first. No UNIQUE
         * constraint is declared, so the same uniq_id can be stored twice.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_UNIQ_ID + " text," +
            COLUMN_TITLE + " text," +
            COLUMN_DESC + " text," +
            COLUMN_URL + " text," +
            COLUMN_IMAGE_URL + " text," +
            COLUMN_TIME_STAMPS + " text)";
        /**
         * Path pushdata drops the underscore found in the table name push_data.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/pushdata");
    }

    public static final class LearningRecord implements BaseColumns {
        public static final String TABLE_NAME = "learning_record";
        public static final String COLUMN_NUM = "num";
        public static final String COLUMN_TIME_STAMPS = "time_stamps";
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_WORD_TYPE = "word_type";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        /**
         * num is an integer column, but duration is declared as text, so comparisons on duration
         * compare strings, for example "90" sorts above "120".
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_NUM + " integer," +
            COLUMN_TIME_STAMPS + " text," +
            COLUMN_WORD_TYPE + " text," +
            COLUMN_DURATION + " text)";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/learning_record");
    }

    public static final class WordsLearnConfig implements BaseColumns {
        public static final String TABLE_NAME = "words_learn_config";
        public static final String COLUMN_DAY_WORD_NUM = "day_word_num";
        public static final String COLUMN_COMPLETE_WORD_NUM = "complete_word_num";
        public static final String COLUMN_COMPLETE_TIME = "complete_time";
        public static final String COLUMN_FIRST_SETTING_TIME = "first_setting_time";
        public static final String COLUMN_TOTAL_WORD_NUM = "total_word_num";
        public static final String COLUMN_WORD_TYPE = "word_type";
        public static final String COUNT_COLUMN = "COUNT(*) AS count";
        /**
         * Both counts and both times are integer columns, and word_type is text. The column order
         * here differs from the constant order above, which matters only for positional access
         * such as SELECT *. With no key on word_type, nothing prevents two config rows for the
         * same type.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_DAY_WORD_NUM + " integer," +
            COLUMN_COMPLETE_WORD_NUM + " integer," +
            COLUMN_TOTAL_WORD_NUM + " integer," +
            COLUMN_WORD_TYPE + " text," +
            COLUMN_FIRST_SETTING_TIME + " integer," +
            COLUMN_COMPLETE_TIME + " integer)";
        /**
         * Path equals TABLE_NAME.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/words_learn_config");
    }

}
