/*
 * Shows a list of word keys one page per word in a ViewPager, loading the list off the UI thread
 * and restoring a saved position. onCreateView binds the views and starts LoadWordsTask, whose
 * doInBackground runs loadWords to read the arguments and preferences, and whose onPostExecute
 * runs setupViewPager on the UI thread. Page changes and the confirm and favorite callbacks update
 * currentPosition, the progress views, the word's flag in WordDatabase and a local broadcast.
 * onDestroyView saves currentPosition under a preference key chosen by fromPage and broadcasts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.adapter.WordsDetailsPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PagerContainerFragment extends WordVoiceFragment implements View.OnClickListener, OnWordSelectedListener {

    private final static String TAG = "MainActivity";
    /**
     * Static, so every instance shares it; onDestroyView removes hideMarkRunnable from it so that
     * a pending hide is dropped.
     */
    public static Handler handler = new Handler();
    // 单词列表
    public List<String> words;
    public WordsDetailsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TextView progressText, pageCountText;
    public ProgressBar progressBar;
    public ImageButton closeButton;
    public LinearLayout loadingLayout, markLayout;
    public TextView msgText;
    /**
     * -1 means no saved position; loadWords fills it from preferences for the fromPage codes it
     * knows.
     */
    public int lastViewedPosition = -1;
    public int currentPosition;
    public String currentWord;
    public Word currentWordDetail;
    /**
     * Stays -1 until loadWords reads key_from_page; it selects which preference keys are read and
     * written.
     */
    public int fromPage = -1;

    /**
     * Posted 8000 ms after the resume prompt is shown in setupViewPager.
     */
    public Runnable hideMarkRunnable = new Runnable() {
        @Override
        public void run() {
            markLayout.setVisibility(View.GONE);
        }
    };

    /**
     * 获取PagerContainerFragment所绑定的context
     */
    public static Context contextOf(PagerContainerFragment fragment) {
        // Lets the anonymous page listener reach the inherited context field through the outer
        // instance.
        return fragment.context;
    }

    /**
     * 获取PagerContainerFragment实例
     */
    public static PagerContainerFragment newInstance(Bundle args) {
        // loadWords reads key_words_list, key_words_position and key_from_page from these
        // arguments.
        PagerContainerFragment fragment = new PagerContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void initViews(View view) {
        loadingLayout = findViewById(R.id.loadingPbLayout);
        pageCountText = findViewById(R.id.tvCurrentDivTotal);
        progressText = findViewById(R.id.tvProgress);
        progressBar = findViewById(R.id.progressBar);
        viewPager = findViewById(R.id.pager);
        markLayout = findViewById(R.id.layoutMark);
        markLayout.setVisibility(View.GONE);
        msgText = findViewById(R.id.tvMsg);
        msgText.setOnClickListener(this);
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        // The theme color is applied once here; a later theme change does not reach these two
        // texts.
        int themeColor = ThemeManager.getInstance(context).getThemeColor();
        progressText.setTextColor(themeColor);
        pageCountText.setTextColor(themeColor);
    }

    /**
     * Runs on LoadWordsTask's background thread and touches no views; it sets only words,
     * currentPosition, lastViewedPosition and fromPage.
     */
    public void loadWords() {
        Long t1 = System.currentTimeMillis();
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.words = arguments.getStringArrayList("key_words_list");
            // A missing or empty list becomes the strings "1" through "3405", so index 0 holds
            // "1".
            if (this.words == null
                    || (this.words != null && this.words.isEmpty())) {
                this.words = new ArrayList<String>(3405);
                for (int i = 1; i <= 3405; i++) {
                    this.words.add(String.valueOf(i));
                }
            }
            this.currentPosition = arguments
                    .getInt("key_words_position");
            this.fromPage = arguments.getInt("key_from_page");
            // For codes 10006 and 10007 the saved position replaces the one from the arguments;
            // for 10004 and 10008 it is kept only as lastViewedPosition for the resume prompt.
            if (fromPage == 10006) {
                this.lastViewedPosition = Prefs
                        .getInt2("key_details_card", -1);
                this.currentPosition = this.lastViewedPosition;
            } else if (fromPage == 10007) {
                // A Random with the fixed seed Integer.MAX_VALUE gives the same order each time
                // for the same list, so a position saved from a shuffled list maps to the same
                // word later.
                Collections.shuffle(this.words, new Random(
                        Integer.MAX_VALUE));
                this.lastViewedPosition = Prefs.getInt2(
                        "key_details_card_shuffle", -1);
                this.currentPosition = this.lastViewedPosition;
            } else if (fromPage == 10004) {
                this.lastViewedPosition = Prefs.getInt2(
                        "key_details_card_shuffle", -1);
            } else if (fromPage == 10008) {
                Collections.shuffle(this.words, new Random(
                        Integer.MAX_VALUE));
                this.lastViewedPosition = Prefs.getInt2(
                        "key_details_card_shuffle", -1);
            }
        } else {
            // With no arguments the list is empty and fromPage stays -1.
            this.words = new ArrayList<String>();
        }
        Long t2 = System.currentTimeMillis();
        Logger.info("doBackground time1=" + (t2 - t1));
    }

    /**
     * Runs on the UI thread after loadWords, so words and the positions are already set.
     */
    public void setupViewPager() {
        Long t3 = System.currentTimeMillis();
        loadingLayout.setVisibility(View.GONE);
        // Position 0 never shows the prompt, and out-of-range values are skipped before words.get
        // is called.
        if (lastViewedPosition > 0 && lastViewedPosition < words.size()) {
            markLayout.setVisibility(View.VISIBLE);
            Word info = WordDatabase.getInstance().getWordWithZh(
                    words.get(lastViewedPosition));
            msgText.setText("您上次浏览到:" + info.english + ", 点击恢复.");
            handler.postDelayed(hideMarkRunnable, 8000);
        } else {
            markLayout.setVisibility(View.GONE);
        }
        Long t4 = System.currentTimeMillis();
        Logger.info("doBackground time2=" + (t4 - t3));

        Long t5 = System.currentTimeMillis();
        // On each page change it records the position and loads that word's details. It plays the
        // word when the key_word_auto_read preference is true, then refreshes the progress.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                viewPager.setCurrentItem(position);
                currentPosition = position;
                currentWordDetail = WordDatabase.getInstance().getWordWithZh(words.get(position));
                boolean autoRead = contextOf(PagerContainerFragment.this).getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE).getBoolean("key_word_auto_read", false);
                if (autoRead)
                    playCurrentWord();
                updateProgress();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        Long t6 = System.currentTimeMillis();
        Logger.info("doBackground time3=" + (t6 - t5));

        Long t7 = System.currentTimeMillis();
        // The adapter gets the same list, so the shuffled order from loadWords is the order of the
        // pages.
        pagerAdapter = new WordsDetailsPagerAdapter(getChildFragmentManager(), words, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPosition);
        // The pager clamps a position out of range (-1 when none was saved) to a page it has.
        currentPosition = viewPager.getCurrentItem();
        // Loads details for the page shown now, so playCurrentWord has a word before any page
        // change.
        currentWordDetail = WordDatabase.getInstance().getWordWithZh(words.get(currentPosition));
        updateProgress();
        Long t8 = System.currentTimeMillis();
        Logger.info("doBackground time4=" + (t8 - t7));
    }

    /**
     * The percentage uses the zero-based position, while the counter and bar use the one-based
     * page. Example: position 49 of 200 words gives 49/200 = 0.245, shown as "24.5%", with the
     * text "50/200" and bar progress 50 of max 200.
     */
    public void updateProgress() {
        DecimalFormat df = new DecimalFormat("#.#");
        float result = (float) currentPosition / words.size();
        progressText.setText(df.format(result * 100) + "%");
        pageCountText.setText((currentPosition + 1) + "/" + words.size());
        progressBar.setProgress(currentPosition + 1);
        progressBar.setMax(words.size());
    }

    /**
     * Does nothing until details are loaded or when their English text is empty.
     */
    public void playCurrentWord() {
        if (currentWordDetail != null) {
            currentWord = currentWordDetail.english;
            if (!TextUtils.isEmpty(currentWord)) {
                playWordVoice(currentWord);
            }
        }
    }

    /**
     * Plays the English text of the item at position in the current word's items, with <b> and
     * </b> removed, so "<b>run</b> away" is spoken as "run away".
     */
    @Override
    public void onPositionSelected(int position) {
        if (currentWordDetail == null) return;
        currentWord = currentWordDetail.items.get(position).english;
        if (!TextUtils.isEmpty(currentWord)) {
            currentWord = currentWord.replaceAll("<b>", "").replaceAll("</b>", "");
            playWordVoice(currentWord);
        }
    }

    @Override
    public void onCancelled() {
        // Replays the whole current word rather than an item.
        playCurrentWord();
    }

    @Override
    public void onCancelTextChanged(String wordID) {
    }

    /**
     * Sets the word's flag to "0" and broadcasts UpdateData; the position and
     * key_is_new_words=false are added only when the update changed at least one row. It then
     * moves to the next page.
     */
    @Override
    public void onConfirmTextChanged(String wordID) {
        MobclickAgent.onEvent(context, "CLICK_BTN_RIGHT");
        // 发送给数据适配器更新Grid的Item
        Intent intent = new Intent("com.leo.kang.cetfour.UpdateData");
        intent.putExtra("key_from_page", fromPage);
        int updateResult = WordDatabase.getInstance().updateNewWordFlag(
                wordID, "0");
        if (updateResult > 0) {
            intent.putExtra("key_words_position", currentPosition);
            intent.putExtra("key_is_new_words", false);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The last position (or one past the end) is reset to -1, so the increment below moves to
        // page 0.
        if (this.words != null && currentPosition >= this.words.size() - 1)
            currentPosition = -1;
        viewPager.setCurrentItem(++currentPosition);
    }

    /**
     * Mirrors onConfirmTextChanged, but sets the flag to "1", sends key_is_new_words=true and
     * shows a toast when a row changed.
     */
    @Override
    public void onTitleChanged(String wordID) {
        MobclickAgent.onEvent(context, "CLICK_BTN_FAVORITE");
        // 发送给数据适配器更新Grid的Item
        Intent intent = new Intent("com.leo.kang.cetfour.UpdateData");
        intent.putExtra("key_from_page", fromPage);
        int updateResult = WordDatabase.getInstance().updateNewWordFlag(
                wordID, "1");
        if (updateResult > 0) {
            intent.putExtra("key_words_position", currentPosition);
            intent.putExtra("key_is_new_words", true);
            Toast.makeText(PagerContainerFragment.this.context,
                    R.string.add_new_words_tips, Toast.LENGTH_SHORT).show();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // Same wrap to page 0 as in onConfirmTextChanged.
        if (this.words != null && currentPosition >= this.words.size() - 1)
            currentPosition = -1;
        viewPager.setCurrentItem(++currentPosition);
    }

    /**
     * 在ToolBar上显示Menu按钮
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host must be MainActivity; any other activity fails this cast.
            ActionBar actionBar = ((MainActivity) activity).actionBar;
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMsg:
                // As with the prompt, position 0 is never restored.
                if (this.lastViewedPosition > 0) {
                    viewPager.setCurrentItem(this.lastViewedPosition);
                }
                markLayout.setVisibility(View.GONE);
                break;
            case R.id.btnClose:
                markLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = getRootView(container,
                R.layout.words_pager_activity);
        initViews(rootView);
        // execute runs onPreExecute on this thread first, and the views it uses were bound by
        // initViews just above.
        LoadWordsTask task = new LoadWordsTask();
        task.execute(new String[0]);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Codes 10006 and 10004 save to key_details_card, and 10007 and 10008 to
        // key_details_card_shuffle; any other code saves nothing but still broadcasts.
        switch (fromPage) {
            case 10006:
            case 10004:
                Prefs.putInt2("key_details_card", currentPosition);
                break;
            case 10007:
            case 10008:
                Prefs.putInt2("key_details_card_shuffle",
                        currentPosition);
                break;
        }
        // Broadcasts, within the process, the last position shown together with fromPage.
        Intent intent = new Intent("com.leo.kang.cetfou.ScrollToPosition");
        intent.putExtra("key_words_position", currentPosition);
        intent.putExtra("key_from_page", fromPage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        handler.removeCallbacks(hideMarkRunnable);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An inner class, so its callbacks reach this fragment's fields and views; setupViewPager runs
     * only after loadWords has finished.
     */
    public class LoadWordsTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... values) {
            loadWords();
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            setupViewPager();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

}
