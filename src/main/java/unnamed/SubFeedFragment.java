/*
 * Shows a word list in a RecyclerView for one source picked by the key_fragment_name argument: new
 * words, completed words, or the words for a letter. loadWords runs WordLoadTask. Its
 * doInBackground sets the title through mainHandler, loads and optionally shuffles the words with
 * a fixed seed, and rebuilds wordList as their ids; onPostExecute then installs a new adapter and
 * restores the scroll. The static lastFeedPosition string is the Prefs key for the saved scroll
 * position: set during each load, read in onResume and onPostExecute, and written in
 * onDestroyView. A click opens a fullscreen pager with the id list and the key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.EmptyLayout;
import com.leo.kang.task.AbsTask;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.ShareBoardView;
import com.umeng.share.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SubFeedFragment extends WordVoiceFragment implements OnWordSelectedListener,View.OnClickListener, CardClickListener {

    private static final String TAG = "WordsPageFragment";
    public static Handler mainHandler = new Handler();
    public Bundle arguments;
    public LinearLayoutManager layoutManager;
    public EmptyLayout emptyLayout;
    public List<Word> words;
    public WordListAdapter adapter;
    /**
     * Static, so every instance shares one key, and the most recent load decides where scroll
     * positions are saved and read.
     */
    private static String lastFeedPosition;
    public String fragmentName;
    public ArrayList<String> wordList;
    public Map<String, Integer> letterIndex;
    public RecyclerView recyclerView;
    public boolean loaded;
    public boolean shuffled;

    public static String getLastFeedPosition() {
        return lastFeedPosition;
    }

    public static String setLastFeedPosition(String lastFeedPosition) {
        SubFeedFragment.lastFeedPosition = lastFeedPosition;
        return lastFeedPosition;
    }

    /**
     * String concatenation on the current key: "A" becomes "Ashuffle".
     */
    public static String appendLastFeedPosition(Object extra) {
        SubFeedFragment.lastFeedPosition += extra;
        return SubFeedFragment.lastFeedPosition;
    }

    public static void showNewWordsTitle(SubFeedFragment fragment, String title) {
        fragment.setActionBarTitle(title);
    }

    public static void showCompleteWordsTitle(SubFeedFragment fragment, String title) {
        fragment.setActionBarTitle(title);
    }

    public static void showLetterIndexTitle(SubFeedFragment fragment, String title) {
        fragment.setActionBarTitle(title);
    }

    public static Context getContextOf(SubFeedFragment fragment) {
        return fragment.context;
    }

    @Override
    public void onCancelTextChanged(String content) {
        if (!TextUtils.isEmpty(content)) {
            playWordVoice(currentWord);
        }
    }

    @Override
    public void onConfirmTextChanged(String content) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onPositionSelected(int position) {
        // position indexes words, so it must lie within the current list's size.
        currentWord = words.get(position).english;

        if (!TextUtils.isEmpty(currentWord)) {
            playWordVoice(currentWord);
        }
    }

    public LinearLayout markLayout;
    public TextView messageText;
    public LinearLayout loadingLayout;
    private String currentWord;
    public ImageButton closeButton;
    private Button actionButton;

    /**
     * Removed from mainHandler in onDestroyView, so a pending post cannot touch markLayout after
     * the views are gone.
     */
    public Runnable hideMarkRunnable = new Runnable() {
        @Override
        public void run() {
            markLayout.setVisibility(View.GONE);
        }
    };

    private void initViews(View root) {
        emptyLayout   = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(getResources().getString(R.string.no_data));

        loadingLayout = findViewById(R.id.loadingPbLayout);
        markLayout    = findViewById(R.id.layoutMark);
        messageText   = findViewById(R.id.tvMsg);
        closeButton   = findViewById(R.id.btnClose);

        markLayout.setOnClickListener(this);

        // The collections are created before loadWords because the task clears wordList and
        // reassigns words.
        words = new ArrayList<>();
        wordList = new ArrayList<>();
        letterIndex = new HashMap<>();
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        loadWords();
    }

    /**
     * WordLoadTask reads the name to pick the source, and onAttach reads the back flag; both need
     * these arguments set.
     */
    public static SubFeedFragment newInstance(String fragmentName, boolean backFlag) {
        SubFeedFragment fragment = new SubFeedFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key_fragment_name", fragmentName);
        arguments.putBoolean("key_back_flag", backFlag);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Appends a share board built from two remote config values, a fixed title, and the share
     * message with the share URL on its own line.
     */
    public void addShareFooter(ListView listView) {
        ShareBoardView shareView = new ShareBoardView(getActivity());

        String shareTargetUrl =
                UMRemoteConfig.getInstance().getConfigValue("share_url");

        String imageUrl =
                UMRemoteConfig.getInstance().getConfigValue("sina_weibo_share_image_url");

        String shareContent = getResources().getString(R.string.share_message) + "\n" + shareTargetUrl + "\n" + "#英语四级词汇#";

        ShareUtils shareUtils = new ShareUtils();

        shareUtils.init(
                getActivity(),
                "英语四级词汇",
                shareContent,
                shareTargetUrl,
                imageUrl,
                R.drawable.share_icon
        );

        shareView.setShareUtils(shareUtils);

        listView.addFooterView(shareView);
    }

    /**
     * Captures the arguments at call time; each call starts a new task and ends with a new
     * adapter.
     */
    public void loadWords() {
        this.arguments = getArguments();

        new WordLoadTask().execute();
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_words_position", position);
        bundle.putStringArrayList("key_words_list", wordList);
        bundle.putString("key_sub_feed_last_position", lastFeedPosition);
        bundle.putInt("key_from_page", 10005);
        bundle.putString("key_sub_feed_last_position", lastFeedPosition);
        // The pager receives the full id list and the current key, so it pages through the same
        // order as this list.
        FragmentUtils.replaceFullscreenFragment(getFragmentManager(), PagerContainerFragment.newInstance(bundle));
    }

    @Override
    public boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        // Needs arguments from newInstance; otherwise getArguments returns null and this line
        // throws.
        boolean backFlag = arguments.getBoolean("key_back_flag");

        if (backFlag) {
            // The cast succeeds only for MainActivity hosts; any failure is printed and the up
            // button stays as it was.
            try {
                ((MainActivity) activity).actionBar.setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutMark) {
            markLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(container, R.layout.sub_feed_fragment);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Saves the first visible row under the current key before the views go away; RecyclerView
        // reports -1 when no row is visible.
        Prefs.putInt2(lastFeedPosition, layoutManager.findFirstVisibleItemPosition());
        mainHandler.removeCallbacks(hideMarkRunnable);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(TAG + ".onHiddenChanged()" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPostExecute restores the same key's position again once the adapter is installed.
        recyclerView.scrollToPosition(Prefs.getInt2(lastFeedPosition, 0));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // loaded turns true only in onPostExecute, so a fragment that becomes visible after its
        // first load reloads, while an earlier visibility change is left to the initial load.
        if (loaded && isVisibleToUser) {
            loadWords();
        }
    }

    public class WordLoadTask extends AbsTask<Void, Void, List<Word>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public List<Word> doInBackground(Void... voids) {
            fragmentName = arguments.getString("key_fragment_name");

            // fragmentName comes from the arguments and must be non-null, or equals throws here.
            if (fragmentName.equals("new_words_page")) {
                SubFeedFragment.setLastFeedPosition("NewWords");
                // Titles are posted to mainHandler instead of being set here, since this code runs
                // in doInBackground.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNewWordsTitle(SubFeedFragment.this, "生词列表");
                    }
                });
                words = WordDatabase.getInstance().getNewWords();
            } else if (fragmentName.equals("complete_words_page")) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showCompleteWordsTitle(SubFeedFragment.this, "已完成词汇");
                    }
                });
                List<Word> totalWords = WordDatabase.getInstance().getAllWords();
                // The fixed seed gives the same order every load, and the loop takes its first
                // count words in reverse: count 3 yields indices 2, 1, 0. count must not exceed
                // the number of words.
                Collections.shuffle(totalWords, new Random(Integer.MAX_VALUE));
                int wordType =
                        WordStatsSync.getWordType();
                StudyPlan plan = StudyPlanManager.getInstance().getPlan(wordType);
                int count = plan.getCompleteWordCount();
                // A new list: the adapter keeps showing the old one until onPostExecute.
                words = new ArrayList<>();
                for (int i=count-1;i>=0;i--) {
                    words.add(totalWords.get(i));
                }
                // Set after the list is built, unlike the other two sources; the shuffle step
                // below may still append to it.
                SubFeedFragment.setLastFeedPosition(fragmentName);
            } else {
                SubFeedFragment.setLastFeedPosition(fragmentName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLetterIndexTitle(SubFeedFragment.this, "字母索引 - " + fragmentName);
                    }
                });
                words = WordDatabase.getInstance().getWordsByLetter(fragmentName);
            }

            // Shuffling defaults to on when the preference has never been stored.
            shuffled = Prefs.getBoolean2("key_category_shuffle", true);

            // New words are never shuffled; other sources append shuffle to the key, so shuffled
            // and unshuffled orders keep separate saved positions.
            if (shuffled && !fragmentName.equals("new_words_page")) {
                SubFeedFragment.appendLastFeedPosition("shuffle");
                // A fixed seed yields the same order on every load, so a saved position still
                // points at the same word.
                Collections.shuffle(words, new Random(Integer.MAX_VALUE));
            }

            // Rebuilt in the final order of words, so the ids handed to the pager line up with
            // list positions.
            wordList.clear();

            for (Word word : words) {
                wordList.add(word.id);
            }

            return words;
        }

        @Override
        public void onPostExecute(List<Word> response) {
            super.onPostExecute(response);
            // The empty view tracks the field words, which doInBackground assigned, rather than
            // the response parameter; both refer to the same list.
            if (words != null && words.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }

            adapter = new WordListAdapter(
                    SubFeedFragment.getContextOf(SubFeedFragment.this),
                    words,
                    shuffled,
                    SubFeedFragment.this,
                    SubFeedFragment.this.getFragmentManager());
            // Set before setAdapter, as RecyclerView allows changing stable ids only while the
            // adapter has no observers.
            adapter.setHasStableIds(true);
            adapter.setListener(SubFeedFragment.this);
            recyclerView.setAdapter(adapter);
            SubFeedFragment.this.loaded = true;
            loadingLayout.setVisibility(View.GONE);
            // Uses the key set during this load, including any shuffle suffix.
            recyclerView.scrollToPosition(Prefs.getInt2(SubFeedFragment.getLastFeedPosition(), 0));
        }

    }
}
