/*
 * Binds a list of Word entries to RecyclerView cards. Each card shows the word, its phonetic
 * symbol and its meaning, and, unless simple mode is on, an example sentence whose bold parts are
 * recolored in the toolbar color. Each WordViewHolder shares the adapter's list and its bound
 * position. Its click handler toggles the word's new-word flag in WordDatabase and in the list,
 * opens dictionary pages or a sentence list through FragmentUtils, or forwards plain card clicks
 * to the CardClickListener. Tapping the voice area reports the position to the
 * OnWordSelectedListener. The SectionIndexer methods map a letter code to the first word that
 * starts with it.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.share.R;

import java.util.List;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder>
        implements SectionIndexer {

    /**
     * Receives the position when a card's voice area is tapped; the click handler calls it
     * directly, so a listener has to be supplied.
     */
    public OnWordSelectedListener callback;

    private List<Word> words;
    /**
     * Passed to every holder; when false, each holder adds extra padding to the letter label and a
     * right margin to the voice icon.
     */
    private boolean shuffle;
    /**
     * Read once from preferences when the adapter is built; in simple mode the cards hide the
     * sentence, letter, dictionary area and divider.
     */
    private boolean simpleMode;
    /**
     * Toolbar color captured at construction, falling back to the toolbar_bg resource when no
     * ThemeManager is returned; it stays 0 when the context is null.
     */
    public int toolbarColor;
    /**
     * Target for plain card clicks and long clicks, set through setListener; the holders check it
     * for null before using it.
     */
    private CardClickListener listener;
    private Context context;

    public FragmentManager fragmentManager;

    public WordListAdapter(Context context, List<Word> words, boolean shuffle, OnWordSelectedListener listener, FragmentManager fragmentManager) {
        this.context = context;
        // The list is stored by reference, not copied, so edits through holders change the
        // caller's list.
        this.words = words;
        this.shuffle = shuffle;
        this.callback = listener;
        this.fragmentManager = fragmentManager;
        simpleMode = Prefs.getBoolean2("key_feed_simple_mode_switch", false);
        if (context != null) {
            ThemeManager themeManager = ThemeManager.getInstance(context.getApplicationContext());
            if (themeManager != null) {
                toolbarColor = themeManager.getToolbarColor();
            } else {
                toolbarColor = context.getResources().getColor(R.color.toolbar_bg);
            }
        }
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, final int position) {
        // Stored on the holder so that its click handlers know which entry of the shared list they
        // act on.
        holder.position = position;
        Word word = words.get(position);
        holder.letterText.setText(word.letter);

        //单词被添加至个人单词本
        if ("1".equals(word.isnewword)) {
            // The flag "1" marks a saved word: the letter label gets the ic_rating_pressed icon on
            // its right and the button shows the delete label. Any other value, including null,
            // clears the icon and shows the add label.
            holder.letterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.leo.kang.cetfour.R.drawable.ic_rating_pressed, 0);
            holder.addOrDeleteButton.setText("删除");
        } else {
            holder.letterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.addOrDeleteButton.setText("添加");
        }

        holder.englishText.setText(words.get(position).english);  //显示单词英文

        holder.symbolText.setText(words.get(position).symbol); //显示音标

        holder.chineseText.setText(words.get(position).chinese);  //显示单词中文

        //sentence text
        if (!simpleMode) {
            WordItem sentence = words.get(position).firstItem;
            if (sentence != null) {
                // The ARGB toolbar color becomes a hex string; an opaque color such as 0xFF3F51B5
                // gives "ff3f51b5", and cutting the "ff" alpha prefix leaves "3f51b5" for the HTML
                // font tag. Other strings are used unchanged.
                String toolbarColorString = Integer.toHexString(ThemeManager.getInstance(context).getToolbarColor());
                if (!TextUtils.isEmpty(toolbarColorString) &&
                        toolbarColorString.length() == 8 &&
                        toolbarColorString.startsWith("ff")) {
                    toolbarColorString = toolbarColorString.substring(2);
                }
                // Every <b> in the sentence becomes a font tag in that color and every </b> closes
                // it, so the highlighted words render in the theme color.
                String sentenceHtml = sentence.english.replaceAll("<b>", "<font color=\"#" + toolbarColorString + "\">")
                        .replaceAll("</b>", "</font>");
                // The views are set back to visible explicitly, because a recycled holder may have
                // had them hidden by an earlier bind.
                holder.sentenceEnText.setVisibility(View.VISIBLE);
                holder.sentenceZhText.setVisibility(View.VISIBLE);
                holder.letterText.setVisibility(View.VISIBLE);
                holder.findViewById(com.leo.kang.cetfour.R.id.layoutDict).setVisibility(View.VISIBLE);
                holder.findViewById(com.leo.kang.cetfour.R.id.tvDictSearch).setVisibility(View.VISIBLE);
                holder.findViewById(R.id.divider)
                        .setVisibility(View.VISIBLE);
                holder.sentenceEnText.setText(Html.fromHtml(sentenceHtml));
                holder.sentenceZhText.setText(sentence.chinese);
            } else {
                // Without an example sentence only the two sentence lines are hidden; the letter,
                // dictionary area and divider keep whatever visibility they had.
                holder.sentenceEnText.setVisibility(View.GONE);
                holder.sentenceZhText.setVisibility(View.GONE);
            }
        } else {
            holder.sentenceEnText.setVisibility(View.GONE);
            holder.sentenceZhText.setVisibility(View.GONE);
            holder.letterText.setVisibility(View.GONE);
            holder.findViewById(com.leo.kang.cetfour.R.id.layoutDict).setVisibility(View.GONE);
            holder.findViewById(com.leo.kang.cetfour.R.id.tvDictSearch)
                    .setVisibility(View.GONE);
            holder.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        // The listener captures the position of this bind and forwards that position to callback
        // when clicked.
        holder.findViewById(com.leo.kang.cetfour.R.id.voiceArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPositionSelected(position);//播放单词读音
            }
        });
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters from the XML, so full-width,
        // wrap-content parameters are set explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.leo.kang.cetfour.R.layout.card_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every holder receives the adapter's own list, so holder edits and adapter binds see the
        // same Word objects.
        return new WordViewHolder(context, view, shuffle, words);
    }

    public void setListener(CardClickListener listener) {
        this.listener = listener;
    }

    public class WordViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public Context context;
        public TextView englishText, symbolText, chineseText, letterText, sentenceEnText, sentenceZhText;
        public Button addOrDeleteButton;
        public int position;
        public boolean shuffle;
        public List<Word> words;

        public WordViewHolder(Context context, View view, boolean shuffle, List<Word> words) {
            super(view);
            this.context = context;
            this.shuffle = shuffle;
            this.words = words;
            // The card view and each button wired below share this handler, which tells them apart
            // by view id in onClick.
            view.setOnClickListener(this);

            englishText = (TextView) findViewById(com.leo.kang.cetfour.R.id.tvEnglish);
            symbolText = (TextView) findViewById(com.leo.kang.cetfour.R.id.tvSymbol);
            chineseText = (TextView) findViewById(com.leo.kang.cetfour.R.id.tvChinese);
            letterText = (TextView) findViewById(com.leo.kang.cetfour.R.id.tvLetter);
            sentenceEnText = (TextView) findViewById(com.leo.kang.cetfour.R.id.tvSentenceEn);
            sentenceZhText = (TextView) findViewById(com.leo.kang.cetfour.R.id.tvSentenceZh);
            addOrDeleteButton = (Button) findViewById(com.leo.kang.cetfour.R.id.btnAddOrDelete);
            addOrDeleteButton.setOnClickListener(this);

            letterText.setTextColor(ThemeManager.getInstance(getContext(WordListAdapter.this)).getToolbarColor());

            findViewById(com.leo.kang.cetfour.R.id.btnYoudao).setOnClickListener(this);
            findViewById(com.leo.kang.cetfour.R.id.btnDict).setOnClickListener(this);
            findViewById(com.leo.kang.cetfour.R.id.btnIciba).setOnClickListener(this);
            findViewById(com.leo.kang.cetfour.R.id.btnBing).setOnClickListener(this);
            findViewById(com.leo.kang.cetfour.R.id.btnHujiang).setOnClickListener(this);
            findViewById(com.leo.kang.cetfour.R.id.btnPhrase).setOnClickListener(this);

            if (!shuffle) {
                letterText.setPadding(DisplayUtil.dpToPx(context, 10.0F), DisplayUtil.dpToPx(context, 5.0F), DisplayUtil.dpToPx(context, 25.0F), DisplayUtil.dpToPx(context, 3.0F));
                RelativeLayout.LayoutParams voiceLp = (RelativeLayout.LayoutParams) findViewById(com.leo.kang.cetfour.R.id.imgVoice).getLayoutParams();
                if (voiceLp != null) {
                    voiceLp.rightMargin = DisplayUtil.dpToPx(context, 25.0F);
                    findViewById(com.leo.kang.cetfour.R.id.imgVoice).setLayoutParams(voiceLp);
                }
            }
        }

        public void openUrl(String url, String eventKey) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The context must be an AppCompatActivity, because its support fragment manager shows
            // the page in a full-screen BrowserFragment; the analytics event is logged only after
            // that.
            AppCompatActivity activity = (AppCompatActivity) context;
            if (activity != null) {
                FragmentUtils.replaceFullscreenFragment(activity.getSupportFragmentManager(), BrowserFragment.newInstance(url));
                MobclickAgent.onEvent(context, eventKey);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.leo.kang.cetfour.R.id.btnAddOrDelete:
                    // The button label, set in onBindViewHolder from the isnewword flag, decides
                    // the action: the delete label clears the flag to "0" in both the database and
                    // the in-memory word, and any other label sets it to "1".
                    if ("删除".equals(this.addOrDeleteButton.getText())) {
                        WordDatabase.getInstance().updateNewWordFlag(this.words.get(position).id, "0");
                        this.words.get(position).isnewword = "0";
                        MobclickAgent.onEvent(WordListAdapter.getContext(WordListAdapter.this), "CLICK_FEED_DELETE_NEW_WORD");
                    } else {
                        WordDatabase.getInstance().updateNewWordFlag(this.words.get(position).id, "1");
                        this.words.get(position).isnewword = "1";
                        MobclickAgent.onEvent(WordListAdapter.getContext(WordListAdapter.this), "CLICK_FEED_ADD_NEW_WORD");
                    }
                    // Rebinding the row updates the icon and the button label from the new flag
                    // value.
                    WordListAdapter.this.notifyItemChanged(position);
                    break;
                case com.leo.kang.cetfour.R.id.btnDict:
                    // Each dictionary button appends the word's English text to a fixed lookup
                    // address, opens it in the in-app browser and logs its own event key.
                    this.openUrl("http://m.dict.cn/"+ this.words.get(position).english, "CLICK_DICT");
                    break;
                case com.leo.kang.cetfour.R.id.btnIciba:
                    this.openUrl("http://m.iciba.com/"+ this.words.get(position).english, "CLICK_ICIBA");
                    break;
                case com.leo.kang.cetfour.R.id.btnBing:
                    this.openUrl("http://cn.bing.com/dict/search?intLF=0&q="+this.words.get(position).english, "CLICK_BING");
                    break;
                case com.leo.kang.cetfour.R.id.btnHujiang:
                    this.openUrl("https://m.hujiang.com/ciku/"+ this.words.get(position).english +"/", "CLICK_HUJIANG");
                    break;
                case com.leo.kang.cetfour.R.id.btnPhrase:
                    // Shows the sentences for this word through the fragmentManager supplied to
                    // the adapter, not through the activity's manager.
                    FragmentUtils.replaceShareFragment(fragmentManager,
                            SentenceListFragment.newInstanceForWord(this.words.get(position).english));
                    break;
                case com.leo.kang.cetfour.R.id.btnYoudao:
                    this.openUrl("http://m.youdao.com/dict?le=eng&q="+ this.words.get(position).english, "CLICK_YOUDAO");
                    break;
                default:
                    // Clicks from views whose id matches no case above reach the CardClickListener
                    // with the bound position, when one is set.
                    if (WordListAdapter.getListener(WordListAdapter.this) != null) {
                        WordListAdapter.getListener(WordListAdapter.this).onItemClick(position);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (WordListAdapter.getListener(WordListAdapter.this) != null) {
                // Returns the listener's result; with no listener set it returns false, so the
                // long click is not consumed.
                return WordListAdapter.getListener(WordListAdapter.this).onItemLongClick(position);
            }
            return false;
        }
    }

    public static Context getContext(WordListAdapter adapter) {
        return adapter.context;
    }

    public static CardClickListener getListener(WordListAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the hashCode of the Word object at the given position.
        return this.words.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return this.words.size();
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Section values are character codes, and 35 ('#') maps to the top. For 65 ('A') the loop
        // returns the index of the first word whose upper-cased English text starts with 'A', and
        // -1 when no word does.
        if (section == 35) return 0;  // '#'
        for (int i = 0; i < this.words.size(); i++) {
            if (this.words.get(i).english.toUpperCase().charAt(0) == section)
                return i;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Each position is reported as its own section.
        return position;
    }
}
