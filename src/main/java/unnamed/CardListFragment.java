/*
 * Lists every word from WordDatabase in a RecyclerView, in stored order or in a fixed shuffled
 * order chosen by the isShuffle argument. onCreateView finds the views, registers a local
 * broadcast receiver and starts loadWords; when loading finishes, onWordsChanged builds the
 * adapter, scrolls to the position saved in Prefs and briefly shows a banner naming the word last
 * viewed. Tapping a word plays its voice, and a click opens a full-screen detail pager that
 * reports back through broadcasts to change a word's new-word flag or scroll the list. The first
 * visible position is saved under prefKey when the view is destroyed or the page is hidden.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.Constant;
import com.leo.kang.cetfour.view.SideBar1;
import com.leo.kang.task.AbsTask;
import com.umeng.share.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 单词列表页面，可按随机顺序显示
 */
public class CardListFragment extends WordVoiceFragment implements View.OnClickListener, WordsChangedListener, CardClickListener {

    private static final String TAG = "FeedFragment";

    public WordListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public boolean isShuffle;
    /**
     * Static, so one Handler is shared by every instance; each instance posts and removes only its
     * own hideMarkRunnable.
     */
    public static Handler handler = new Handler();

    public LinearLayout loadingLayout;// 加载词条
    public LinearLayout contentLayout; // 词条组成的布局

    /**
     * Stays -1 until the first load finishes and the saved position is read.
     */
    public int lastPosition = -1;// 上次浏览到的词条下标

    /**
     * 可读可写
     * 当前弹出的词条（单词）
     */
    private String currentWord;

    /**
     * Set at the end of onCreateView; setUserVisibleHint checks it because it can be called before
     * the views and layoutManager exist.
     */
    public boolean viewCreated;

    /**
     * Replaced by the list loadWords reads from the database; the adapter built in onWordsChanged
     * gets this same list, which updateReceiver then edits in place.
     */
    public ArrayList<Word> words;

    /**
     * 上次浏览位置的提示
     */
    public LinearLayout markLayout;
    public TextView messageView;
    public ImageButton closeButton;
    /**
     * Posted with an 8000 ms delay whenever the banner is shown, or the page resumes with it
     * visible.
     */
    public Runnable hideMarkRunnable = new Runnable() {
        @Override
        public void run() {
            markLayout.setVisibility(View.GONE);
        }
    };

    public Map<String, Integer> wordIndexMap;
    public SideBar1 sideBar;
    private TextView letterIndexView;// 导航的字母选择

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only receives while the
     * view exists.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and is ignored. Each list takes only its own detail
            // page's code (10004 ordered, 10008 shuffled), as their positions differ.
            int fromPage = intent.getIntExtra("key_from_page", 0);
            // 如果这个广播不是来自详情页，则不处理该广播
            if (fromPage != (isShuffle ? 10008 : 10004)) {
                return;
            }

            // 修改生词的性质
            if ("com.leo.kang.cetfour.UpdateData".equals(intent.getAction())) {
                // Defaults to 0, so a broadcast without a position edits the first word.
                int wordsPosition = intent.getIntExtra("key_words_position", 0);
                boolean isNewWords = intent.getBooleanExtra("key_is_new_words", false);
                // adapter is null until the first load finishes, so update broadcasts that arrive
                // earlier are dropped.
                if (adapter != null) {
                    // isnewword is kept as the string "1" or "0", not a boolean.
                    if (isNewWords)
                        words.get(wordsPosition).isnewword = "1";
                    else
                        words.get(wordsPosition).isnewword = "0";
                    adapter.notifyItemChanged(wordsPosition);
                }
            }
            // 滚动到对应 position
            else if ("com.leo.kang.cetfou.ScrollToPosition".equals(intent.getAction())) {
                int wordsPosition = intent.getIntExtra("key_words_position", 0);
                recyclerView.scrollToPosition(wordsPosition);
            }
        }

    };

    /**
     * Receives the adapter's callbacks; only onPositionSelected acts, storing the tapped word and
     * playing it, while the other callbacks do nothing.
     */
    public OnWordSelectedListener adapterListener = new OnWordSelectedListener() {
        @Override
        public void onCancelTextChanged(String word) {
        }

        @Override
        public void onPositionSelected(int position) {
            setCurrentWord(CardListFragment.this, words.get(position).english);
            if (!TextUtils.isEmpty(getCurrentWord(CardListFragment.this))) {
                CardListFragment.playWordVoice(CardListFragment.this, getCurrentWord(CardListFragment.this));
            }
        }

        @Override
        public void onTitleChanged(String rowId) {
        }

        @Override
        public void onConfirmTextChanged(String rowId) {
        }

        @Override
        public void onCancelled() {
        }
    };

    /**
     * 保存浏览位置使用的key
     */
    private String prefKey = "key_details_card";

    /**
     * Static helpers that take the fragment explicitly; the listener above uses them to store the
     * tapped word and play it.
     */
    public static String getCurrentWord(CardListFragment fragment) {
        return fragment.currentWord;
    }

    public static String setCurrentWord(CardListFragment fragment, String currentWord) {
        fragment.currentWord = currentWord;
        return currentWord;
    }

    public static boolean playWordVoice(CardListFragment fragment, String currentWord) {
        return fragment.playWordVoice(currentWord);
    }

    /**
     * shuffleShowing 是否是随机卡片
     *
     * @param shuffleShowing
     * @return
     */
    public static CardListFragment newInstance(boolean shuffleShowing) {
        CardListFragment fragment = new CardListFragment();
        Bundle b = new Bundle();
        b.putBoolean("isShuffle", shuffleShowing);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * 改换主题背景色
     */
    private void applyWindowBackground(View rootView) {
        // Mode 1 sets white, 2 black, and 3 picks white by day and black otherwise; any other
        // value, including the default 0, leaves the background unchanged.
        int mode = Prefs.getInt2("key_app_mode", 0);
        switch (mode) {
            case 1:
                rootView.setBackgroundResource(R.color.white);
                break;
            case 2:
                rootView.setBackgroundResource(com.leo.kang.cetfour.R.color.black);
                break;
            case 3:
                if (DateUtils.isDaytime(context)) {
                    rootView.setBackgroundResource(R.color.white);
                } else {
                    rootView.setBackgroundResource(com.leo.kang.cetfour.R.color.black);
                }
                break;
        }
    }

    /**
     * what is passed untouched to onWordsChanged, which uses it only to choose a toast;
     * onCreateView passes 0.
     */
    public void loadWords(final int what) {
        new AbsTask<String, Integer, String>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public String doInBackground(String... params) {
                WordDatabase wordDatabase = WordDatabase.getInstance();
                words = wordDatabase.getAllWords();
                // 如果是随机顺序，重新给单词打乱顺序
                if (isShuffle) {
                    // The fixed seed yields the same permutation every time the same word list is
                    // shuffled, so positions saved in Prefs or sent by the detail pages keep
                    // pointing at the same word.
                    Collections.shuffle(words, new Random(Integer.MAX_VALUE));
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                onWordsChanged(what);
            }
        }.execute();
    }

    /**
     * Listens for both the new-word update and the scroll action; the page-code check in
     * updateReceiver filters them further.
     */
    public void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.leo.kang.cetfour.UpdateData");
        filter.addAction("com.leo.kang.cetfou.ScrollToPosition");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
    }

    public void unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    /**
     * The detail pager gets the tapped position, a key name that differs between the two lists
     * (key_details_all or key_details_shuffle) and the page code updateReceiver expects back.
     */
    @Override
    public void onItemClick(int position) {
        // 打开单词详情页
        Bundle bundle = new Bundle();
        bundle.putInt("key_words_position", position);
        if (!isShuffle) {
            bundle.putString("key_sub_feed_last_position", "key_details_all");
            // updateReceiver takes 10004 in the ordered list and 10008 in the shuffled one;
            // changing them here means changing the check there too.
            bundle.putInt("key_from_page", 10004);
            bundle.putInt("key_words_position", position);
        } else {
            bundle.putString("key_sub_feed_last_position", "key_details_shuffle");
            bundle.putInt("key_from_page", 10008);
            bundle.putInt("key_words_position", position);
        }
        FragmentUtils.replaceFullscreenFragment(getFragmentManager(), PagerContainerFragment.newInstance(bundle));
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    /**
     * Runs after each load: shows a toast when what matches an add or delete result, hides the
     * loading view, then builds a new adapter over words. Example: a saved 120 in a 3000-word list
     * scrolls there and shows the banner with word 120's english for 8 seconds; a saved 0, or a
     * value at or past the list size, still scrolls but hides the banner.
     */
    @Override
    public void onWordsChanged(int what) {
        if (what == Constant.NEW_WORDS_ADD_SUCCESS) {
            Toast.makeText(context, com.leo.kang.cetfour.R.string.add_new_words_tips, Toast.LENGTH_SHORT).show();
        } else if (what == Constant.NEW_WORDS_DELETE_SUCCESS) {
            Toast.makeText(context, com.leo.kang.cetfour.R.string.delete_new_words_tips, Toast.LENGTH_SHORT).show();
        }

        loadingLayout.setVisibility(View.GONE);

        adapter = new WordListAdapter(getActivity(), words, isShuffle, adapterListener, getFragmentManager());
        adapter.setHasStableIds(true);
        adapter.setListener(this);// 设置回调
        recyclerView.setAdapter(adapter);

        // For the ordered list prefKey is still key_details_card, so both branches read the key
        // onDestroyView writes for this list.
        if (isShuffle)
            lastPosition = Prefs.getInt2(prefKey, 0);
        else
            lastPosition = Prefs.getInt2("key_details_card", 0);

        recyclerView.scrollToPosition(lastPosition);

        if (lastPosition > 0 && lastPosition < words.size()) {
            markLayout.setVisibility(View.VISIBLE);
            Word word = words.get(lastPosition);
            messageView.setText("您上次浏览到:" + word.english + ", 点击关闭.");
            handler.postDelayed(hideMarkRunnable, 8 * 1000);
        } else {
            markLayout.setVisibility(View.GONE);
        }
        // The ordered list's side bar was left unclickable in onCreateView and is enabled only now
        // that rows exist.
        if (!isShuffle) {
            sideBar.setListView(recyclerView);
            sideBar.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the banner hides it at once; a pending hideMarkRunnable then just sets GONE
        // again.
        switch (v.getId()) {
            case com.leo.kang.cetfour.R.id.layoutMark:
                markLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Steps run in a fixed order: the arguments decide isShuffle and prefKey before any Prefs
     * read, the root view is inflated before the findViewById lookups, and viewCreated is set only
     * after every view and the layoutManager exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        isShuffle = getArguments().getBoolean("isShuffle");

        if (isShuffle) {
            // The shuffled list keeps its saved position under a separate key, since the same word
            // sits at different indices in the two orders.
            prefKey = "key_details_card_shuffle";
        }

        if (!isShuffle) {
            bannerLoaded = true;
        }

        View rootView = getRootView(container, com.leo.kang.cetfour.R.layout.feed_fragment);

        registerUpdateReceiver();

        markLayout = findViewById(com.leo.kang.cetfour.R.id.layoutMark);
        messageView = findViewById(com.leo.kang.cetfour.R.id.tvMsg);
        closeButton = findViewById(com.leo.kang.cetfour.R.id.btnClose);
        markLayout.setOnClickListener(this);
        wordIndexMap = new HashMap<>();
        words = new ArrayList<>();

        loadingLayout = findViewById(com.leo.kang.cetfour.R.id.loadingPbLayout);
        contentLayout = findViewById(com.leo.kang.cetfour.R.id.contentLayout);

        recyclerView = findViewById(com.leo.kang.cetfour.R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        sideBar = findViewById(com.leo.kang.cetfour.R.id.sideBar);

        if (!isShuffle) {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setClickable(false);
            letterIndexView = findViewById(com.leo.kang.cetfour.R.id.letterIndexTv);
            letterIndexView.setVisibility(View.INVISIBLE);
            sideBar.setListView(recyclerView);
            sideBar.setTextView(letterIndexView);
        } else {
            sideBar.setVisibility(View.GONE);
        }

        loadWords(0);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saved before super.onDestroyView; with no rows the position is RecyclerView.NO_POSITION
     * (-1), which the lastPosition > 0 check in onWordsChanged treats as nothing to show.
     */
    @Override
    public void onDestroyView() {
        // 记录最后浏览的位置，重新打开时自动定位到该位置
        Prefs.putInt2(prefKey, layoutManager.findFirstVisibleItemPosition());
        super.onDestroyView();
        // Removing the pending runnable stops it from touching markLayout after the view is gone.
        if (handler != null)
            handler.removeCallbacks(hideMarkRunnable);
        unregisterUpdateReceiver();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("AllVocabularyFragment.onHiddenChanged()" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 当页面重新可见的时候， 重新设置提示窗口的隐藏时间间隔
        if (markLayout.getVisibility() == View.VISIBLE)
            handler.postDelayed(hideMarkRunnable, 8 * 1000);
    }

    /**
     * Used when the fragment sits in a pager: becoming visible scrolls to the saved position and
     * becoming hidden saves the first visible one, both under prefKey.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info("AllVocabularyFragment.setUserVisibleHint()" + isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                // 用户可以看到当前Fragment
                recyclerView.scrollToPosition(Prefs.getInt2(prefKey, 0));
            } else {
                // 用户看不到当前Fragment
                Prefs.putInt2(prefKey, layoutManager.findFirstVisibleItemPosition());
            }
        }
    }
}
