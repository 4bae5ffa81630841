/*
 * Reports study progress to the server and exposes the word-bank size. Today's learning record is
 * sent only when its word count differs from the last count sent. The new-word list is sent at
 * most once every six whole hours. Both reports use the current user's uid and account type, and
 * they skip silently when there is no user or the uid is empty. They share
 * KEY_SEND_NEW_WORDS_TIMESTAMPS, so a learning-record send also postpones the next new-word send.
 */
package unnamed;

import android.text.TextUtils;

import com.leo.kang.cetfour.data.UserInfo;

public class WordStatsSync {

  public static final String KEY_WORD_TYPE = "key_word_type";
  public static final String KEY_LAST_LOAD_DAILY_ENGLISH = "key_last_load_daily_english";
  public static final String KEY_LAST_SEND_LEARNING_WORD_NUM = "key_last_send_learning_word_num";
  public static final String KEY_SEND_NEW_WORDS_TIMESTAMPS = "key_send_new_words_timestamps";

  /**
   * 当前词库的单词数量
   */
  public static int getWordLimit() {
    // Word type 1 gives 2000, 2 gives 3800 and 3 gives 3600. 0 and any other value give 3405.
    switch (getWordType()) {
      case 1: {
        return 2000;
      }
      case 2: {
        return 3800;
      }
      case 3: {
        return 3600;
      }
      default:
        return 3405;
    }
  }

  public static int getWordType() {
    return Prefs.getInt2(KEY_WORD_TYPE, 0);
  }

  public static void reportLearningRecord() {
    int lastSendNum = Prefs.getInt2(KEY_LAST_SEND_LEARNING_WORD_NUM, 0);
    StudyRecord record = StudyRecordDao.getInstance().getTodayRecord();
    // If today's count equals the last count sent, no request is made. With no stored value the
    // baseline is 0, so a day with zero words sends nothing.
    if (lastSendNum == record.getNum()) {
      return;
    }

    UserInfo info = AccountHelper.getCurrentUser();
    if (info != null) {
      String uid = info.getUid();
      if (TextUtils.isEmpty(uid)) {
        return;
      }
      int accountType = info.getAccountType();
      String urlPath = ApiConfig.getBaseUrl() + "/words/dailylearning.php";
      HttpRequest request = new HttpRequest(urlPath);
      request.addParam("uid", uid);
      request.addParam("account_type", String.valueOf(accountType));
      request.addParam("word_category", String.valueOf(record.getWordType()));
      request.addParam("num", String.valueOf(record.getNum()));
      request.addParam("duration", String.valueOf(record.getDuration()));
      request.addParam("time_stamps", record.getTimeStamps());
      request.addParam("packagename", "com.example.cetfour");
      HttpClient.execute(request, null);
      // Both preferences are written right after execute returns, without checking any response.
      // Storing the send time here also restarts the six-hour wait in reportNewWords.
      Prefs.putLong2(KEY_SEND_NEW_WORDS_TIMESTAMPS, System.currentTimeMillis());
      Prefs.putInt2(KEY_LAST_SEND_LEARNING_WORD_NUM, record.getNum());
    }
  }

  public static void reportNewWords() {
    // If no time has been stored yet, the default is now, so the interval is 0 and nothing is sent
    // until some send time has been stored.
    long lastSendTime = Prefs.getLong2(KEY_SEND_NEW_WORDS_TIMESTAMPS, System.currentTimeMillis());
    long interval = System.currentTimeMillis() - lastSendTime;
    // The elapsed time is floored to whole hours. 5 h 59 min gives 5, which returns early, while 6
    // h 1 min gives 6, which sends.
    if ((interval / (1000 * 60 * 60)) < 6) {
      return;
    }
    UserInfo info = AccountHelper.getCurrentUser();
    if (info != null) {
      String uid = info.getUid();
      if (TextUtils.isEmpty(uid)) {
        return;
      }
      int accountType = info.getAccountType();
      String urlPath = ApiConfig.getBaseUrl() + "/words/newwords.php";
      HttpRequest request = new HttpRequest(urlPath);
      request.addParam("uid", uid);
      request.addParam("account_type", String.valueOf(accountType));
      request.addParam("word_category", "0");
      // The whole new-word list is exported as JSON and sent in a single request.
      request.addParam("word_data", WordDatabase.getInstance().exportNewWordsJson());
      request.addParam("packagename", "com.example.cetfour");
      request.addParam("uid", uid);
      HttpClient.execute(request, null);
      Prefs.putLong2(KEY_SEND_NEW_WORDS_TIMESTAMPS, System.currentTimeMillis());
    }
  }
}
