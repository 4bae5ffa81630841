/*
 * Shows one vocabulary word as a card: the English word, its phonetic symbol, its Chinese meaning
 * and a list of example sentences, loaded from WordDatabase by the id given to newInstance.
 * onCreateView runs setup in a fixed order: bindViews finds and wires the views, bindWordData
 * fills them from the word and the saved preferences, then the toggle labels are read and an ad is
 * loaded. A single onClick dispatches every button by view id. It toggles the new-word flag in the
 * database, shows or hides the Chinese text, saves or opens a screenshot, and opens dictionary
 * pages, sentence lists and other fragments through FragmentUtils. Voice and study-flow actions go
 * to the optional OnWordSelectedListener, and most actions also log an analytics event.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.leo.kang.cetfour.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 单词详情
 */
public class WordDetailFragment extends NativeAdFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    public TextView tvEnglish;
    public TextView tvChinese;
    public TextView tvSymbol;
    public TextView tvSentence;
    public ListView listView;
    /**
     * Loaded lazily in bindWordData unless it was already set; every click handler reads it, so
     * clicks assume bindWordData has run.
     */
    public Word word;
    /**
     * Target file for this word's screenshot; whether it exists decides the screenshot button's
     * starting label.
     */
    public File screenshotFile;
    public ExampleAdapter adapter;
    public Button btnAddOrDelete, btnAddNewWord;
    public Button screenshotButton;
    public Button btnKnow;
    public Button btnUnknow;
    /**
     * Assigned in onCreateView after bindWordData; btnUnknow's current text is compared against it
     * to choose which way the Chinese toggle goes.
     */
    public String displayZhLabel;
    public String hideZhLabel;
    public View mainLayout;
    public LinearLayout layoutVoice;

    /**
     * The id goes into the arguments bundle, but the listener is set only on this instance, so a
     * fragment the system recreates has a null listener; for that reason handlers check
     * hasListener first.
     */
    public static WordDetailFragment newInstance(String wordId, OnWordSelectedListener listener) {
        WordDetailFragment fragment = new WordDetailFragment();
        Bundle args = new Bundle();
        args.putString("key_words_position", wordId);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    public OnWordSelectedListener listener;

    public boolean hasListener() {
        return null != listener;
    }

    /**
     * Must run before bindWordData, which writes into these views. The divider takes the theme's
     * divider drawable and the phrase button is tinted with the theme's primary color.
     */
    public void bindViews(View root) {
        int primaryColor = ThemeManager.getInstance(context).getPrimaryColor();
        tvEnglish = findViewById(R.id.tvEnglish);
        adContainer = findViewById(R.id.adContainer);
        View divider = findViewById(com.umeng.share.R.id.divider);
        divider.setBackgroundResource(ThemeManager.getInstance(context).getDividerRes());
        tvSentence = findViewById(R.id.tvWordSentence);
        tvSentence.setOnClickListener(this);
        tvSymbol = findViewById(R.id.tvSymbol);
        tvChinese = findViewById(R.id.tvChinese);
        listView = findViewById(R.id.lvWords);
        listView.setOnItemClickListener(this);
        mainLayout = findViewById(R.id.layoutMain);
        screenshotButton = findViewById(R.id.btnScreenshot);
        screenshotButton.setOnClickListener(this);

        btnKnow = findViewById(R.id.btnKnow);
        btnKnow.setOnClickListener(this);
        btnUnknow = findViewById(R.id.btnUnknow);
        btnUnknow.setOnClickListener(this);

        layoutVoice = root.findViewById(R.id.layoutVoice);
        layoutVoice.setOnClickListener(this);
        btnAddNewWord = findViewById(R.id.btnAddNewWord);
        btnAddNewWord.setOnClickListener(this);
        btnAddOrDelete = findViewById(R.id.btnAddOrDelete);
        btnAddOrDelete.setOnClickListener(this);
        findViewById(R.id.btnYoudao).setOnClickListener(this);
        findViewById(R.id.btnIciba).setOnClickListener(this);
        findViewById(R.id.btnDict).setOnClickListener(this);
        findViewById(R.id.btnBing).setOnClickListener(this);
        findViewById(R.id.btnHujiang).setOnClickListener(this);
        findViewById(R.id.btnPhrase).setOnClickListener(this);
        findTypedViewById(R.id.btnPhrase, Button.class).setTextColor(primaryColor);
    }

    public void bindWordData() {
        // Queries the database only when no word was assigned beforehand, so the lookup happens at
        // most once per instance.
        if (null == word) {
            String wordId = getArguments().getString("key_words_position");
            word = WordDatabase.getInstance().getWordWithZh(wordId);
        }
        tvEnglish.setText(word.english);
        tvSymbol.setText(word.symbol);
        tvChinese.setText(word.chinese);
        adapter = new ExampleAdapter(context, word.items);
        listView.setAdapter(adapter);
        // The file name is the trimmed, lower-cased English word, so " Apple " becomes apple.jpg
        // under screenshot/details in the app's external files directory.
        screenshotFile = new File(context.getExternalFilesDir("screenshot/details"),
                word.english.trim().toLowerCase() + ".jpg");

        // The button text doubles as state: onClick compares it with the save label to choose
        // between saving and opening.
        if (screenshotFile.exists()) {
            screenshotButton.setText("打开相册");
        } else {
            screenshotButton.setText("截图保存");
        }
        // 设置“添加单词”标签
        if ("1".equals(word.isnewword)) {
            // A flag of "1" marks the word as already in the new-word list, shown by the star icon
            // and the delete label; any other value offers add instead.
            tvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rating_pressed,
                    0);
            btnAddOrDelete.setText("删除");
        } else {
            tvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnAddOrDelete.setText("添加");
        }
        SharedPreferences pref = context.getSharedPreferences("CET_FOUR",
                Context.MODE_PRIVATE);
        // Initial Chinese visibility comes from the saved preference, hidden when the key is
        // missing; the button then offers the opposite action.
        isDisplayChinese = pref.getBoolean("key_display_zh", false);
        if (isDisplayChinese) {
            tvChinese.setVisibility(View.VISIBLE);
            btnUnknow.setText(R.string.hide_zh);
        } else {
            tvChinese.setVisibility(View.GONE);
            btnUnknow.setText(R.string.display_zh);
        }
    }

    public void setListener(OnWordSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isDisplayChinese;

    /**
     * An empty url does nothing; when no activity is attached, neither the browser fragment nor
     * the event is sent.
     */
    public void openWebsite(String url, String eventName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            FragmentUtils.addFragment(activity.getSupportFragmentManager(),
                    BrowserFragment.newInstance(url));
            MobclickAgent.onEvent(context, eventName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScreenshot:
                // Saves when the label reads save; on success the label switches, so the next tap
                // opens the saved image instead.
                if ("截图保存".equals(screenshotButton.getText())) {
                    if (ScreenshotHelper.saveScreenshot(context, word)) {
                        screenshotButton.setText("打开相册");
                        MobclickAgent.onEvent(context, "CLICK_SCREENSHOT");
                    } else {
                        screenshotButton.setText("截图保存");
                        MobclickAgent.onEvent(context, "CLICK_OPEN_PHOTO");
                    }
                } else {
                    // Errors while building or adding the viewer fragment are caught and only
                    // printed, so a tap here does not crash the card.
                    try {
                        ScreenshotFragment fragment = ScreenshotFragment.newInstance(screenshotFile.getAbsolutePath());
                        AppCompatActivity activity = (AppCompatActivity) getActivity();
                        if (activity != null) {
                            FragmentUtils.addFragment(activity.getSupportFragmentManager(), fragment);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layoutVoice:
                // Calls stopMusicService before playWordVoice; without a listener only the
                // analytics event is logged.
                if (hasListener()) {
                    listener.stopMusicService();
                    listener.playWordVoice(word.english);
                }
                MobclickAgent.onEvent(context, "CLICK_DETAILS_VOICE");
                break;
            case R.id.btnAddNewWord:
                if (hasListener()) {
                    listener.onTitleChanged(word.id);
                }
                break;
            case R.id.tvWordSentence:
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (activity != null) {
                    FragmentUtils.addFragment(activity.getSupportFragmentManager(),
                            SentenceFragment.newInstance(word.id));
                }
                break;
            case R.id.btnAddOrDelete:
                // Changes the flag in the database and in the in-memory word together, so the
                // icon, the label and the next tap stay consistent. isnewword must be non-null
                // here, since equals is called on it.
                if (word.isnewword.equals("1")) {
                    WordDatabase.getInstance().updateNewWordFlag(word.id, "0");
                    word.isnewword = "0";
                    tvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    Toast.makeText(context, R.string.delete_new_words_tips, Toast.LENGTH_SHORT).show();
                    btnAddOrDelete.setText("添加");
                } else {
                    WordDatabase.getInstance().updateNewWordFlag(word.id, "1");
                    word.isnewword = "1";
                    tvEnglish.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_rating_pressed, 0);
                    Toast.makeText(context, R.string.add_new_words_tips, Toast.LENGTH_SHORT).show();
                    btnAddOrDelete.setText("删除");
                }
                break;
            case R.id.btnPhrase:
                // Reuses the activity variable declared in the sentence case, because all switch
                // cases share one scope.
                activity = (AppCompatActivity) getActivity();
                if (activity != null) {
                    FragmentUtils.replaceShareFragment(activity.getSupportFragmentManager(), SentenceListFragment.newInstanceForWord(word.english));
                }
                break;
            case R.id.btnKnow:
                if (hasListener()) {
                    listener.onConfirmTextChanged(word.id);
                }
                MobclickAgent.onEvent(context, "CLICK_CONTINUE_STUDY");
                break;
            case R.id.btnUnknow:
                boolean showChinese;
                // The direction comes from the button label. If it shows the display label,
                // Chinese becomes visible both in the header and, through the adapter, in every
                // example row. The choice is not written back to the preference that bindWordData
                // reads.
                if (btnUnknow.getText().equals(displayZhLabel)) {
                    showChinese = true;
                    btnUnknow.setText(R.string.hide_zh);
                    MobclickAgent.onEvent(context, "CLICK_DISPLAY_CHINESE");
                } else {
                    btnUnknow.setText(R.string.display_zh);
                    MobclickAgent.onEvent(context, "CLICK_HIDE_CHINESE");
                    showChinese = false;
                }
                if (adapter != null) {
                    adapter.setChineseVisible(showChinese);
                }
                if (null != tvChinese) {
                    if (showChinese) {
                        tvChinese.setVisibility(View.VISIBLE);
                    } else {
                        tvChinese.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btnYoudao:
                // Each dictionary button appends the English word to its url and opens it in an
                // in-app browser fragment under its own event name.
                openWebsite("http://m.youdao.com/dict?le=eng&q=" + word.english, "CLICK_YOUDAO");
                break;
            case R.id.btnIciba:
                openWebsite("http://m.iciba.com/" + word.english, "CLICK_ICIBA");
                break;
            case R.id.btnDict:
                openWebsite("http://m.dict.cn/" + word.english, "CLICK_DICT");
                break;
            case R.id.btnBing:
                openWebsite("http://cn.bing.com/dict/search?intLF=0&q=" + word.english, "CLICK_BING");
                break;
            case R.id.btnHujiang:
                openWebsite("https://m.hujiang.com/ciku/" + word.english + "/", "CLICK_HUJIANG");
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views are bound before data is written into them, and the toggle
        // labels are read before any click can compare against them.
        View root = getRootView(container, R.layout.word_details);
        bindViews(root);
        bindWordData();
        getActivity().setTitle("单词卡");
        displayZhLabel = getString(R.string.display_zh);
        hideZhLabel = getString(R.string.hide_zh);
        loadAdByAppMode();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public String selectedWord;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes word.items, the same list given to the adapter in bindWordData.
        WordItem sentence = word.items.get(position);
        selectedWord = sentence.english.replaceAll("<b>", "").replaceAll("</b>", "");
        playSentenceVoice(selectedWord);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
