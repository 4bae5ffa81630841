/*
 * Runs a four-option vocabulary quiz in one of three modes chosen by the "key_words_test_flag"
 * argument. Mode 10000 shows an English prompt with Chinese options, 10002 shows a Chinese prompt
 * with English options, and 10001 walks the stored wrong-word ids. onCreateView styles the
 * options, binds views through initView and starts LoadWordsTask, whose onPostExecute fills words
 * and errorWordIds, fixes mode, wordCount and positionKey, restores the saved position and calls
 * showWord. showWord asks WordTestManager for the question at currentIndex and repaints it;
 * onClick moves currentIndex, records answers through WordTestManager and toggles the new-word
 * flag in WordDatabase. currentIndex is written back under positionKey in onDestroyView, so each
 * mode resumes where it stopped.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.kang.cetfour.R;
import com.leo.kang.task.AbsTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Acts as its own click listener; onClick dispatches on the view id for navigation, option,
 * new-word and voice taps.
 */
public class WordTestFragment extends WordVoiceFragment implements View.OnClickListener {

  /**
   * Background for an option with no mark; resetOptionButtons applies it and applyWindowBackground
   * may swap it for the night selector.
   */
  public int optionBackground = R.drawable.button_ans_selector;
  /**
   * Read from preferences in onCreateView, defaulting to true; playSound does nothing while it is
   * false.
   */
  public boolean soundEnabled = false;
  /**
   * Index into words, or into errorWordIds in mode 10001; onClick wraps it at both ends and
   * onDestroyView saves it under positionKey.
   */
  public int currentIndex = 0;
  public TextView progressText;
  public TextView counterText;
  public Button previousButton;
  public Button nextButton;
  public Button optionButton0;
  public Button optionButton1;
  public Button optionButton2;
  public Button optionButton3;
  public Button addOrDeleteButton;
  public TextView sentenceText;
  public TextView symbolText;
  public ProgressBar progressBar;
  public TextView scoreText;
  /**
   * Counts right taps in onClick; the score text is filled from WordTestManager.getScore instead.
   */
  public int correctCount;
  /**
   * Stays 0 until LoadWordsTask finishes, and onClick ignores every tap while it is 0 or less.
   */
  public int wordCount = 0;
  /**
   * Preference key for the saved position; onPostExecute replaces it with one key per mode so the
   * modes resume independently.
   */
  public String positionKey = "key_words_test_position";
  /**
   * Slot generateOptions forced the answer into; it is only set when the random draw missed the
   * answer.
   */
  public int correctIndex;
  public int wrongColor;
  public int themeColor;
  public int optionTextColor;
  public ArrayList<Word> words;
  public ArrayList<String> errorWordIds;
  public LinearLayout loadingLayout;
  /**
   * Set to true only at the end of a showWord call that got through every step.
   */
  public boolean answered;
  public TextView englishText;
  public LinearLayout voiceLayout;
  /**
   * Holds 10000 until onPostExecute reads the argument, so anything run earlier follows the
   * English-to-Chinese branches.
   */
  public int mode = 10000;
  /**
   * Null until showWord loads a question.
   */
  public TestQuestion currentQuestion;

  /**
   * The three title helpers differ only in name; LoadWordsTask calls the one that matches the
   * mode.
   */
  public static void showEnToZhTitle(WordTestFragment host, String title) {
    host.setActionBarTitle(title);
  }

  public static void showZhToEnTitle(WordTestFragment host, String title) {
    host.setActionBarTitle(title);
  }

  public static void showErrorTitle(WordTestFragment host, String title) {
    host.setActionBarTitle(title);
  }

  /**
   * Gives LoadWordsTask the fragment's context for its empty-list toast.
   */
  public static Context getHostContext(WordTestFragment host) {
    return host.context;
  }

  /**
   * Linear scan comparing the number, as text, with each Word's string id, so 42 matches "42" but
   * not "042". Returns null when nothing matches, and callers use the result directly, so a miss
   * ends in an exception.
   */
  private Word findWordById(int id) {
    for (int i = 0; i < words.size(); i++) {
      if (words.get(i).id.equals(String.valueOf(id))) {
        return words.get(i);
      }
    }
    return null;
  }

  /**
   * The mode travels in the arguments Bundle because it is only read in
   * LoadWordsTask.onPostExecute, with 10000 as the fallback.
   */
  public static WordTestFragment newInstance(int mode) {
    Bundle args = new Bundle();
    args.putInt("key_words_test_flag", mode);

    WordTestFragment fragment = new WordTestFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Only colours and option drawables are chosen from the stored app mode; the view argument is
   * not used. Mode 0 and unknown values take the day style of mode 1.
   */
  private void applyWindowBackground(View v) {

    wrongColor = context.getResources().getColor(R.color.red);
    themeColor = context.getResources().getColor(R.color.theme_teal);
    SharedPreferences sp = context.getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
    int appMode = sp.getInt("key_app_mode", 0);

    switch (appMode) {
      case 0:
      default:
      case 1:
        optionTextColor = context.getResources().getColor(R.color.black_3);
        optionBackground = R.drawable.button_ans_selector;
        break;
      case 2:
        optionTextColor = context.getResources().getColor(com.umeng.share.R.color.white);
        optionBackground = R.drawable.button_night_selector;
        break;
      case 3:
        // Mode 3 checks DateUtils.isDaytime once, when the view is created; the choice does not
        // change while the screen stays open.
        if (DateUtils.isDaytime(context)) {
          optionTextColor = context.getResources().getColor(R.color.black_3);
          optionBackground = R.drawable.button_ans_selector;
        } else {
          optionTextColor = context.getResources().getColor(com.umeng.share.R.color.white);
          optionBackground = R.drawable.button_night_selector;
        }
        break;

    }
  }

  /**
   * onClick passes 1 for a right answer and 2 for a wrong one; both are dropped while soundEnabled
   * is false.
   */
  @Override public void playSound(int result) {
    if (soundEnabled) {
      super.playSound(result);
    }
  }

  /**
   * Called as the last step of initView, once every view field and listener is set; it does
   * nothing here.
   */
  public void onViewsInitialized() {

  }

  // 1-based position of the correct option, or 0 if it is not among the options
  public int getCorrectOptionIndex(TestQuestion question) {
    if (question.correctId == question.option0Id) {
      return 1;
    }
    if (question.correctId == question.option1Id) {
      return 2;
    }
    if (question.correctId == question.option2Id) {
      return 3;
    }
    if (question.correctId == question.option3Id) {
      return 4;
    }

    return 0;
  }

  /**
   * Draws four distinct ids below totalWordCount and makes sure answerId is among them. Example
   * with totalWordCount 100 and answerId 42: draws 7, 63, then 7 again (equal to slot 0, so slot 2
   * is redrawn as 19), then 88. 42 was never drawn, so a random slot from 0 to 3 is overwritten
   * with 42 and kept in correctIndex.
   */
  public int[] generateOptions(int answerId, int totalWordCount) {
    int[] optionIds = new int[4];
    boolean rightExist = false;
    //随机生成 4个范围在 totalWordCount中的选项
    for (int i = 0; i < optionIds.length; i++) {
      // Math.random() is below 1, so the cast gives 0 through totalWordCount - 1.
      optionIds[i] = (int) (Math.random() * totalWordCount);

      if (i > 0) {
        //  重复的继续
        for (int j = 0; j < i; j++) {
          if (optionIds[j] == optionIds[i]) {
            // Stepping i back makes the loop's i++ return to the same slot, which is then drawn
            // again.
            i--;
            break;
          }
        }
      }

      if (optionIds[i] == answerId) {
        rightExist = true;
      }
    }

    if (!rightExist) {
      correctIndex = (int) (Math.random() * 4);
      optionIds[correctIndex] = answerId;
    }

    return optionIds;
  }

  /**
   * Repaints the screen for position wordId. It fills in the progress, prompt, sentence and
   * options, sets the new-word label and recolours any answer already recorded on the question.
   * Any exception, such as an id that findWordById cannot resolve, is printed, and the screen
   * stays as far as it got.
   */
  public void showWord(int wordId) {
    // Runs before the empty-list checks, so the counters update even when nothing can be shown.
    updateProgress();

    try {

      if (words == null) {
        return;
      }
      if (words.size() == 0) {
        return;
      }
      // In the wrong-word mode wordId indexes errorWordIds.
      Word word = mode == 10001 ? findWordById(Integer.valueOf(errorWordIds.get(wordId))) : words.get(wordId);

      // Only the first example item is shown; its <b> tags become font tags in the theme colour.
      String sentenceStr = word.items.get(0).english;
      // Integer.toHexString of an opaque ARGB colour gives eight digits starting with ff. These
      // are cut to the six RGB digits an HTML font colour takes, so 0xff009688 becomes "009688".
      // Any other value is used unchanged.
      String colorStr = Integer.toHexString(ThemeManager.getInstance(getActivity()).getThemeColor());
      if (!TextUtils.isEmpty(colorStr) && colorStr.length() == 8 && colorStr.startsWith("ff")) colorStr = colorStr.substring(2);
      sentenceStr = sentenceStr.replaceAll("<b>", "<font color=\"#" + colorStr + "\">");
      sentenceStr = sentenceStr.replaceAll("</b>", "</font>");

      // Each mode loads a question keyed by the word's id. Mode 10002 instead shows the Chinese
      // meaning as the prompt in 15dp text, gives English options and shows the plain Chinese
      // sentence without HTML.
      if (mode == 10000) {
        currentQuestion = WordTestManager.getInstance().loadQuestion(word.id);
        englishText.setText((findWordById(currentQuestion.correctId)).english);
        symbolText.setText((findWordById(currentQuestion.correctId)).symbol);
        optionButton0.setText(findWordById(currentQuestion.option0Id).chinese);
        optionButton1.setText(findWordById(currentQuestion.option1Id).chinese);
        optionButton2.setText(findWordById(currentQuestion.option2Id).chinese);
        optionButton3.setText(findWordById(currentQuestion.option3Id).chinese);

        sentenceText.setText(Html.fromHtml(sentenceStr));
      } else if (mode == 10002) {
        currentQuestion = WordTestManager.getInstance().loadQuestion(word.id);
        englishText.setText((findWordById(currentQuestion.correctId)).chinese);
        englishText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        symbolText.setText((findWordById(currentQuestion.correctId)).symbol);
        optionButton0.setText((findWordById(currentQuestion.option0Id)).english);
        optionButton1.setText((findWordById(currentQuestion.option1Id)).english);
        optionButton2.setText((findWordById(currentQuestion.option2Id)).english);
        optionButton3.setText((findWordById(currentQuestion.option3Id)).english);
        sentenceText.setText(word.items.get(0).chinese);
      } else if (mode == 10001) {
        // Here the question key is the error id string itself.
        currentQuestion = WordTestManager.getInstance().loadQuestion(errorWordIds.get(wordId));
        englishText.setText((findWordById(currentQuestion.correctId)).english);
        symbolText.setText((findWordById(currentQuestion.correctId)).symbol);
        optionButton0.setText((findWordById(currentQuestion.option0Id)).chinese);
        optionButton1.setText((findWordById(currentQuestion.option1Id)).chinese);
        optionButton2.setText((findWordById(currentQuestion.option2Id)).chinese);
        optionButton3.setText((findWordById(currentQuestion.option3Id)).chinese);

        sentenceText.setText(Html.fromHtml(sentenceStr));
      }

      // The label also serves as state: onClick reads it back to decide whether to clear or set
      // the flag, so both strings must match the ones in the btnAddOrDelete case.
      if ("1".equals(word.isnewword)) {
        addOrDeleteButton.setText("删除生词");
      } else {
        addOrDeleteButton.setText("添加生词");
      }

      Logger.debug(currentQuestion.toString());
      //重置都不是正确答案
      resetOptionButtons();

      // A stored answeredId is replayed: the chosen option turns right or wrong. On a wrong pick,
      // getCorrectOptionIndex finds the right option to mark too, and a result of 0 marks nothing
      // extra.
      if (currentQuestion.answeredId == currentQuestion.option0Id) {  //答案在选项0
        if (currentQuestion.correctId == currentQuestion.option0Id) {
          optionButton0.setBackgroundResource(R.drawable.button_ans_right);
        } else {
          optionButton0.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 2) {
            optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 3) {
            optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 4) {
            optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          }
        }
      } else if (currentQuestion.answeredId == currentQuestion.option1Id) {
        if (currentQuestion.correctId == currentQuestion.option1Id) {
          optionButton1.setBackgroundResource(R.drawable.button_ans_right);
        } else {
          optionButton1.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 1) {
            optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 3) {
            optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 4) {
            optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          }
        }
      } else if (currentQuestion.answeredId == currentQuestion.option2Id) {
        if (currentQuestion.correctId == currentQuestion.option2Id) {
          optionButton2.setBackgroundResource(R.drawable.button_ans_right);
        } else {
          optionButton2.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 2) {
            optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 1) {
            optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 4) {
            optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          }
        }
      } else if (currentQuestion.answeredId == currentQuestion.option3Id) {
        if (currentQuestion.correctId == currentQuestion.option3Id) {
          optionButton3.setBackgroundResource(R.drawable.button_ans_right);
        } else {
          optionButton3.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 2) {
            optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 3) {
            optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 1) {
            optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          }
        }
      } else { //否则没有答案时--设置默认值：
        optionButton0.setTextColor(optionTextColor);
        optionButton1.setTextColor(optionTextColor);
        optionButton2.setTextColor(optionTextColor);
        optionButton3.setTextColor(optionTextColor);
      }

      answered = true;
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears earlier marks with the background chosen in applyWindowBackground, so only the latest
   * pick stays coloured.
   */
  public void resetOptionButtons() {
    optionButton0.setBackgroundResource(optionBackground);
    optionButton1.setBackgroundResource(optionBackground);
    optionButton2.setBackgroundResource(optionBackground);
    optionButton3.setBackgroundResource(optionBackground);
  }

  /**
   * Shows the share of words before the current one: currentIndex 2 with wordCount 8 gives "25%",
   * "3/8" and a bar at 3 of 8. The division is done in float, so a wordCount of 0 does not throw.
   */
  public void updateProgress() {
    DecimalFormat format = new DecimalFormat("#.#");
    progressText.setText(format.format(((float) currentIndex / (float) wordCount) * 100f) + "%");
    counterText.setText((currentIndex + 1) + "/" + wordCount);
    progressBar.setProgress(currentIndex + 1);
    progressBar.setMax(wordCount);
  }

  public void showToast(String text) {
    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
  }

  /**
   * Binds every view by id and sends taps on the navigation, option, new-word and voice views to
   * onClick; the prompt and score texts take the theme colour.
   */
  public void initView() {
    loadingLayout = findViewById(R.id.loadingPbLayout);
    progressText  = findViewById(R.id.tvProgress);
    counterText   = findViewById(R.id.tvCurrentDivTotal);
    progressBar   = findViewById(R.id.progressBar);
    sentenceText = findViewById(R.id.tvSentence);
    englishText   = findViewById(R.id.tvEnglish);
    englishText.setTextColor(ThemeManager.getInstance(context).getThemeColor());
    symbolText   = findViewById(R.id.tvSymbol);
    scoreText   = findViewById(R.id.tvScore);
    scoreText.setTextColor(ThemeManager.getInstance(context).getThemeColor());
    nextButton  = findViewById(R.id.btnNext);
    nextButton.setOnClickListener(this);
    previousButton = findViewById(R.id.btnPrevious);
    previousButton.setOnClickListener(this);
    optionButton0   = findViewById(R.id.meaning0);
    optionButton0.setOnClickListener(this);
    optionButton1   = findViewById(R.id.meaning1);
    optionButton1.setOnClickListener(this);
    optionButton2   = findViewById(R.id.meaning2);
    optionButton2.setOnClickListener(this);
    optionButton3   = findViewById(R.id.meaning3);
    optionButton3.setOnClickListener(this);
    addOrDeleteButton   = findViewById(R.id.btnAddOrDelete);
    addOrDeleteButton.setOnClickListener(this);
    voiceLayout = findViewById(R.id.layoutVoice);
    voiceLayout.setOnClickListener(this);

    onViewsInitialized();
  }

  /**
   * Navigation wraps: Next from index 4 of 5 goes to 0, and Previous from 0 goes to 4. After any
   * case that does not return early, the score text is refreshed from WordTestManager.
   */
  @Override public void onClick(View v) {
    if (wordCount <= 0) {
      return;
    }

    switch (v.getId()) {
      case R.id.btnNext:
        currentIndex++;

        if (currentIndex >= wordCount) {
          currentIndex = 0;
        }

        showWord(currentIndex);
        break;
      case R.id.btnPrevious: {
        currentIndex--;

        if (currentIndex < 0) {
          currentIndex = wordCount - 1;
          Logger.debug("currentId=" + currentIndex);
        }

        showWord(currentIndex);
      }
      break;
      case R.id.btnAddOrDelete: {
        try {
          // In mode 10001 the id comes from errorWordIds, matching what showWord displayed at this
          // index.
          String shownId = mode == 10001 ? errorWordIds.get(currentIndex) : words.get(currentIndex).id;
          // The button's current label decides the direction. The database flag and the cached
          // Word are both updated, so showWord labels the word correctly when it comes round
          // again. A null from findWordById throws after the database write and is caught below,
          // leaving the label unchanged.
          if ("删除生词".equals(addOrDeleteButton.getText().toString())) {
            WordDatabase.getInstance().updateNewWordFlag(shownId, "0");
            Word shownWord = findWordById(Integer.valueOf(shownId));
            shownWord.isnewword = "0";
            addOrDeleteButton.setText("添加生词");
          } else {
            WordDatabase.getInstance().updateNewWordFlag(shownId, "1");
            Word shownWord = findWordById(Integer.valueOf(shownId));
            shownWord.isnewword = "1";
            addOrDeleteButton.setText("删除生词");
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      break;
      case R.id.meaning0:
        // currentQuestion stays null until a question has loaded, so option taps before that are
        // ignored and also skip the score refresh below.
        if (currentQuestion == null) {
          return;
        }
        resetOptionButtons();
        // The answer is recorded as the correct id and the chosen id, both as strings. A right
        // pick adds to correctCount and plays sound 1; a wrong one also marks the true option
        // found by getCorrectOptionIndex and plays sound 2.
        WordTestManager.getInstance().recordAnswer(String.valueOf(currentQuestion.correctId), String.valueOf(currentQuestion.option0Id));
        if (currentQuestion.correctId == currentQuestion.option0Id) {
          optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          correctCount++;
          playSound(1);
        } else {
          optionButton0.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 2) {
            optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 3) {
            optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 4) {
            optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          }
          playSound(2);
        }
        break;
      // The meaning1 to meaning3 cases repeat the meaning0 steps with their own option id and
      // button.
      case R.id.meaning1:
        if (currentQuestion == null) {
          return;
        }
        resetOptionButtons();
        WordTestManager.getInstance().recordAnswer(String.valueOf(currentQuestion.correctId), String.valueOf(currentQuestion.option1Id));
        if (currentQuestion.correctId == currentQuestion.option1Id) {
          optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          correctCount++;
          playSound(1);
        } else {
          optionButton1.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 1) {
            optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 3) {
            optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 4) {
            optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          }
          playSound(2);
        }
        break;
      case R.id.meaning2:
        if (currentQuestion == null) {
          return;
        }
        resetOptionButtons();
        WordTestManager.getInstance().recordAnswer(String.valueOf(currentQuestion.correctId), String.valueOf(currentQuestion.option2Id));
        if (currentQuestion.correctId == currentQuestion.option2Id) {
          optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          correctCount++;
          playSound(1);
        } else {
          optionButton2.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 1) {
            optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 2) {
            optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 4) {
            optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          }
          playSound(2);
        }
        break;
      case R.id.meaning3:
        if (currentQuestion == null) {
          return;
        }
        resetOptionButtons();
        WordTestManager.getInstance().recordAnswer(String.valueOf(currentQuestion.correctId), String.valueOf(currentQuestion.option3Id));
        if (currentQuestion.correctId == currentQuestion.option3Id) {
          optionButton3.setBackgroundResource(R.drawable.button_ans_right);
          correctCount++;
          playSound(1);
        } else {
          optionButton3.setBackgroundResource(R.drawable.button_ans_error);
          int rightOption = getCorrectOptionIndex(currentQuestion);
          if (rightOption == 1) {
            optionButton0.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 3) {
            optionButton2.setBackgroundResource(R.drawable.button_ans_right);
          } else if (rightOption == 2) {
            optionButton1.setBackgroundResource(R.drawable.button_ans_right);
          }
          playSound(2);
        }
        break;
      // The index is clamped to the last entry when it equals words.size() and to 0 when it is
      // negative. Mode 10001 takes the English text from WordDatabase by error id instead of from
      // words.
      case R.id.layoutVoice: {
        int position;
        if (currentIndex == words.size()) {
          position = currentIndex - 1;
        } else {
          position = currentIndex;
        }

        if (position < 0) {
          position = 0;
        }
        String word;
        if (mode == 10001) {
          word = WordDatabase.getInstance().getWordWithZh(errorWordIds.get(position)).english;
        } else {
          word = words.get(position).english;
        }
        // Empty English text plays nothing.
        if (!TextUtils.isEmpty(word)) {
          playWordVoice(word);
        }
      }
      break;
    }

    // The score comes from WordTestManager, not from correctCount.
    scoreText.setText("得分:" + WordTestManager.getInstance().getScore());

    if (currentIndex >= wordCount) {
      nextButton.setVisibility(View.VISIBLE);
      previousButton.setVisibility(View.VISIBLE);
    } else {
      nextButton.setVisibility(View.VISIBLE);
      previousButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Order matters: initView must bind the views before LoadWordsTask runs, because its callbacks
   * use loadingLayout, scoreText, sentenceText and the option buttons.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    soundEnabled = Prefs.getBoolean2("key_word_test_btn_sound", true);
    View v = getRootView(container, R.layout.fragmeng_english_testing);
    applyWindowBackground(v);
    initView();
    new LoadWordsTask().execute();
    initSoundPool();
    return v;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Stores currentIndex under the key for the current mode, which onPostExecute reads back the
   * next time.
   */
  @Override public void onDestroyView() {
    Prefs.putInt2(positionKey, currentIndex);
    super.onDestroyView();
  }

  /**
   * doInBackground fetches the words, and all mode setup waits for onPostExecute, so mode,
   * wordCount and positionKey only take their real values after it has run.
   */
  public class LoadWordsTask extends AbsTask<Void, Void, ArrayList<Word>> {
    @Override public void onPreExecute() {
      super.onPreExecute();
      loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override public ArrayList<Word> doInBackground(Void... voids) {
      return WordTestManager.getInstance().loadWords();
    }

    @Override public void onPostExecute(ArrayList<Word> words) {
      super.onPostExecute(words);
      WordTestFragment.this.words = words;
      WordTestFragment.this.errorWordIds = WordTestManager.getInstance().loadErrorWordIds();
      // Read here rather than in onCreateView, so mode keeps its default until the words arrive.
      mode = getArguments().getInt("key_words_test_flag", 10000);
      if (mode == 10000) {
        // A fixed seed gives the same order every time for the same list. As long as loadWords
        // returns the words in the same order, a saved index points at the same word when the quiz
        // reopens.
        Collections.shuffle(WordTestFragment.this.words, new Random(Integer.MAX_VALUE));
        wordCount = WordTestFragment.this.words.size();
        positionKey = "key_words_test_position";
        showEnToZhTitle(WordTestFragment.this, "英中测试");
      } else if (mode == 10002) {
        Collections.shuffle(WordTestFragment.this.words, new Random(Integer.MAX_VALUE));
        wordCount = WordTestFragment.this.words.size();
        positionKey = "key_words_zh_en_test_position";
        showZhToEnTitle(WordTestFragment.this, "中英测试");
      } else if (mode == 10001) {
        // In the wrong-word mode the count comes from errorWordIds, not from words.
        wordCount = errorWordIds.size();
        positionKey = "key_words_test_error_position";
        sentenceText.setTextSize(16f);
        showErrorTitle(WordTestFragment.this, "错题合集");
        if(wordCount <= 0) {
          Toast.makeText(getHostContext(WordTestFragment.this), "没有错题！", Toast.LENGTH_SHORT).show();
        }
      }
      // Each mode reads back its own saved position.
      currentIndex = Prefs.getInt2(positionKey, 0);
      scoreText.setText("得分:" + WordTestManager.getInstance().getScore());
      // A saved position past the end, such as 7 when only 4 wrong words remain, falls back to 0.
      if (currentIndex >= wordCount) {
        currentIndex = 0;
      }
      // With nothing to show, showWord still updates the counters and then either returns early or
      // catches the failed lookup.
      showWord(currentIndex);
      loadingLayout.setVisibility(View.GONE);
    }
  }
}
