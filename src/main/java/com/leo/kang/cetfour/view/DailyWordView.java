/*
 * A card view that shows one word of the day, loaded by a task, and speaks its example sentence or
 * the word itself through a SpeechCallback when tapped. Both constructors call initView, which
 * finds the child views, wires the clicks and then starts loadDailyWord. The task shows a loading
 * layout, works out the word from stored preferences, cache and the word database, then fills the
 * card and swaps the layouts back. The loaded word stays in dailyWord, which onClick reads. Until
 * the load finishes and a callback is set, taps do nothing.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.task.AbsTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.JsonBuilder;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.SpeechCallback;
import unnamed.ThemeManager;
import unnamed.Word;
import unnamed.WordDatabase;
import unnamed.WordItem;

public class DailyWordView extends FrameLayout implements View.OnClickListener {

    public View loadingLayout;
    public View cardLayout;
    public Context context;
    public TextView chineseView;
    public TextView englishView;
    public TextView symbolView;
    public TextView dictSearchView;
    public TextView sentenceEnView;
    public TextView sentenceZhView;
    public TextView letterView;
    public View dictLayout;
    /**
     * Null until a load finds a word. It keeps its old value when the cache branch finds no stored
     * JSON.
     */
    public Word dailyWord;
    public SpeechCallback speechCallback;

    public DailyWordView(Context context) {
        super(context);
        initView();
    }

    /**
     * The context parameter is captured by the anonymous task and used in onPostExecute to get the
     * theme colour.
     */
    private void loadDailyWord(final Context context) {
        new AbsTask<String, Integer, Word>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
            }

            @Override
            public Word doInBackground(String... params) {
                Date now = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // The date is formatted as yyyyMMdd and parsed to an int, so a later day always
                // compares numerically greater than an earlier one.
                int date = Integer.valueOf(dateFormat.format(now));
                // With nothing stored yet, a fixed default date and index 1 are used, so the first
                // run takes the new-day branch.
                int lastDate = Prefs.getInt2("key_daily_word_date", 20160725);
                int index = Prefs.getInt2("key_daily_word_index", 1);
                // Move on to the next word once per day, starting over after the last one.
                if (lastDate < date) {
                    Prefs.putInt2("key_daily_word_date", date);
                    int i = index + 1;
                    // Index runs from 1 to 3404 and wraps. For example, 3404 gives i = 3405, which
                    // is not below 3405, so the index becomes 1.
                    index = i < 3405 ? i : 1;
                    Prefs.putInt2("key_daily_word_index", index);
                    // The index is passed as a string id. The result is cached as JSON so later
                    // loads on the same day skip the database.
                    dailyWord = WordDatabase.getInstance().getWordWithZh(String.valueOf(index));
                    Prefs.putString2("key_daily_word_cache", new JsonBuilder().toJson(dailyWord));
                } else if (lastDate - date >= 0 && lastDate - date < 3405) {
                    String json = Prefs.getString2("key_daily_word_cache", "");
                    if (!TextUtils.isEmpty(json)) {
                        dailyWord = new JsonBuilder().fromJson(json, Word.class);
                        Logger.debug("daily word cache.");
                    }
                } else if (lastDate - date > 0 && lastDate - date >= 3405) {
                    dailyWord = WordDatabase.getInstance().getWordWithZh(String.valueOf(1));
                    Prefs.putString2("key_daily_word_cache", new JsonBuilder().toJson(dailyWord));
                }
                // Returns the field, which can still be null here.
                return dailyWord;
            }

            @Override
            public void onPostExecute(Word word) {
                super.onPostExecute(word);
                // With a null word, the card is shown anyway with whatever text it already had.
                if (word != null) {
                    chineseView.setText(word.chinese);
                    englishView.setText(word.english);
                    letterView.setText(word.letter);
                    symbolView.setText(word.symbol);

                    // Only the first example sentence is used; this assumes items is
                    // non-empty.
                    WordItem wordItem = word.items.get(0);
                    int color = ThemeManager.getInstance(context).getColor();
                    String hexString = Integer.toHexString(color);
                    // Integer.toHexString of an opaque ARGB colour gives eight digits starting
                    // with ff. For example, 0xff3f51b5 gives "ff3f51b5", which is cut to "3f51b5"
                    // for the HTML font colour. Non-opaque colours keep their alpha digits.
                    if (!TextUtils.isEmpty(hexString) && hexString.length() == 8 && hexString.startsWith("ff")) {
                        hexString = hexString.substring(2, hexString.length());
                    }
                    // Each bold tag becomes a font tag in the theme colour, so the highlighted
                    // word in the sentence takes that colour once Html.fromHtml parses it.
                    String html = wordItem.english.replaceAll("<b>", "<font color=\"#" + hexString + "\">").replaceAll("</b>", "</font>");
                    sentenceEnView.setText(Html.fromHtml(html));
                    sentenceZhView.setText(wordItem.chinese);
                }
                // This runs whether or not a word was found, so the loading layout never stays up
                // after the task ends.
                loadingLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
            }

        }.execute();
    }

    /**
     * The application context is kept in the field. Inflating with attachToRoot true adds the
     * layout to this view, so self is this view. The dictionary search view and dictionary layout
     * stay hidden. Loading starts last, so building the view triggers a load.
     */
    public void initView() {
        context = getContext().getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View self = inflater.inflate(R.layout.view_daily_word_layout, this, true);
        loadingLayout = self.findViewById(R.id.loadingPbLayout);
        cardLayout = self.findViewById(R.id.cardItemLayout);
        letterView = self.findViewById(R.id.tvLetter);
        englishView = self.findViewById(R.id.tvEnglish);
        chineseView = self.findViewById(R.id.tvChinese);
        symbolView = self.findViewById(R.id.tvSymbol);
        dictSearchView = self.findViewById(R.id.tvDictSearch);
        dictSearchView.setVisibility(View.GONE);
        sentenceEnView = self.findViewById(R.id.tvSentenceEn);
        sentenceEnView.setOnClickListener(this);
        dictLayout = self.findViewById(R.id.layoutDict);
        dictLayout.setVisibility(View.GONE);
        sentenceEnView.setVisibility(View.VISIBLE);
        sentenceZhView = self.findViewById(R.id.tvSentenceZh);
        sentenceZhView.setOnClickListener(this);
        sentenceZhView.setVisibility(View.VISIBLE);
        letterView.setTextColor(ThemeManager.getInstance(context).getColor());
        self.findViewById(R.id.voiceArea).setOnClickListener(this);
        loadDailyWord(context);
    }

    /**
     * The callback can be set after construction because onClick checks it for null.
     */
    public void setSpeechCallback(SpeechCallback speechCallback) {
        this.speechCallback = speechCallback;
    }

    @Override
    public void onClick(View v) {
        // Tapping either sentence view speaks the first example sentence with false. Tapping the
        // voice area speaks the word with true.
        switch (v.getId()) {
            case R.id.tvSentenceEn:
            case R.id.tvSentenceZh:
                if (speechCallback != null && dailyWord != null) {
                    speechCallback.speak(dailyWord.items.get(0).english.trim(), false);
                }
                break;
            case R.id.voiceArea:
                if (speechCallback != null && dailyWord != null) {
                    speechCallback.speak(dailyWord.english.trim(), true);
                }
                break;
        }
    }

    public DailyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
