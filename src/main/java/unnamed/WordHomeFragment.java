/*
 * Home screen fragment with two card grids, one for browsing word lists and cards and one for
 * tests. initView builds each grid from a list of CardItems. A tap looks up the tapped item's
 * typeId and then opens a fragment through FragmentUtils, opens the Weibo topic page, or opens the
 * card pager, logging a MobclickAgent event in some cases. As a SpeechCallback, it plays the daily
 * word view's word and sentence audio through the inherited voice methods.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.ChildGridView;
import com.leo.kang.cetfour.view.DailyWordView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WordHomeFragment extends WordVoiceFragment implements AdapterView.OnItemClickListener, SpeechCallback {
    /**
     * Card type ids stored in CardItem.typeId; the click handlers switch on these ids, not on grid
     * positions, so the order of the lists can change freely.
     */
    public static final int TYPE_CARDS = 7;
    public static final int TYPE_EN_ZH_TEST = 3;
    public static final int TYPE_ERROR_SET = 4;
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_NEW_WORDS = 2;
    public static final int TYPE_ORDERED_LIST = 8;
    public static final int TYPE_PAST_PAPERS = 11;
    public static final int TYPE_SHUFFLED_LIST = 9;
    public static final int TYPE_SHUFFLE_CARDS = 6;
    public static final int TYPE_SPELLING_TEST = 5;
    public static final int TYPE_WEIBO = 10;
    public static final int TYPE_ZH_EN_TEST = 12;
    public CardGridAdapter homeAdapter;
    public List<CardItem> homeItems;
    /**
     * Both grids are looked up in initView and stay null until then.
     */
    public ChildGridView homeGrid;
    public CardGridAdapter testAdapter;
    public List<CardItem> testItems;
    public ChildGridView testGrid;

    public void initHomeItems() {
        this.homeItems = new ArrayList<>();
        // Insertion order sets the order of the cards in the grid, since the adapter receives this
        // list.
        this.homeItems.add(new CardItem(TYPE_INDEX, R.drawable.cycle_pink, "索", "索引表"));
        this.homeItems.add(new CardItem(TYPE_ORDERED_LIST, R.drawable.cycle_teal, "列", "顺序列表"));
        this.homeItems.add(new CardItem(TYPE_SHUFFLED_LIST, R.drawable.cycle_cyan, "表", "乱序列表"));
        this.homeItems.add(new CardItem(TYPE_SHUFFLE_CARDS, R.drawable.cycle_orange, "乱", "乱序卡片"));
        this.homeItems.add(new CardItem(TYPE_CARDS, R.drawable.cycle_purple, "顺", "顺序卡片"));
        this.homeItems.add(new CardItem(TYPE_NEW_WORDS, R.drawable.cycle_pink, "生", "生词列表"));
        this.homeItems.add(new CardItem(TYPE_WEIBO, R.drawable.cycle_red, "##", "微博话题"));
        this.homeItems.add(new CardItem(TYPE_PAST_PAPERS, R.drawable.cycle_green, "题", "历年试题"));
        // homeGrid must already be found by initView, or these calls throw NullPointerException.
        this.homeGrid.setOnItemClickListener(this);
        this.homeGrid.setVisibility(View.VISIBLE);
        this.homeAdapter = new CardGridAdapter(this.context, this.homeItems, false);
        this.homeGrid.setAdapter(this.homeAdapter);
    }

    public void initTestItems() {
        this.testItems = new ArrayList<>();
        this.testItems.add(new CardItem(TYPE_EN_ZH_TEST, R.drawable.ic_en_zh, "", "英中测试"));
        this.testItems.add(new CardItem(TYPE_ZH_EN_TEST, R.drawable.ic_zh_en, "", "中英测试"));
        this.testItems.add(new CardItem(TYPE_ERROR_SET, R.drawable.ic_en_error, "", "错题集合"));
        this.testItems.add(new CardItem(TYPE_SPELLING_TEST, R.drawable.ic_en_speeling, "", "拼写测试"));
        // The test grid needs its own listener because its positions index testItems, while
        // onItemClick reads homeItems.
        this.testGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each test id opens WordTestFragment with its own mode code, or opens the
                // spelling test; unknown ids do nothing.
                switch (WordHomeFragment.this.testItems.get(position).typeId) {
                    case TYPE_EN_ZH_TEST:
                        FragmentUtils.replaceShareFragment(WordHomeFragment.this.getFragmentManager(), WordTestFragment.newInstance(10000));
                        MobclickAgent.onEvent(WordHomeFragment.this.context, "CLICK_ENGLISH_TEST");
                        return;
                    case TYPE_ERROR_SET:
                        FragmentUtils.replaceShareFragment(WordHomeFragment.this.getFragmentManager(), WordTestFragment.newInstance(10001));
                        MobclickAgent.onEvent(WordHomeFragment.this.context, "CLICK_ENGLISH_TEST_ERROR");
                        return;
                    case TYPE_SPELLING_TEST:
                        FragmentUtils.replaceShareFragment(WordHomeFragment.this.getFragmentManager(), SpellingTestFragment.newInstance());
                        return;
                    case TYPE_ZH_EN_TEST:
                        FragmentUtils.replaceShareFragment(WordHomeFragment.this.getFragmentManager(), WordTestFragment.newInstance(10002));
                        MobclickAgent.onEvent(WordHomeFragment.this.context, "CLICK_ZH_EN_TEST");
                        return;
                    default:
                        return;
                }
            }
        });
        this.testGrid.setVisibility(View.VISIBLE);
        this.testAdapter = new CardGridAdapter(this.context, this.testItems, true);
        this.testGrid.setAdapter(this.testAdapter);
    }

    public void openWordCards(boolean isShuffle) {
        // Position -1 and the last-position key are the same for both modes; only the source and
        // page codes differ between ordered and shuffled cards.
        Bundle bundle = new Bundle();
        bundle.putInt("key_words_position", -1);
        bundle.putString("key_sub_feed_last_position", "key_details_card");
        if (!isShuffle) {
            bundle.putInt("key_words_from", 10087);
            bundle.putInt("key_from_page", 10006);
        } else {
            bundle.putInt("key_words_from", 10088);
            bundle.putInt("key_from_page", 10007);
        }
        // Opens the pager full screen, unlike the list and test screens, which use
        // replaceShareFragment.
        FragmentUtils.replaceFullscreenFragment(getFragmentManager(), PagerContainerFragment.newInstance(bundle));
    }

    @Override
    public void speak(String text, boolean isWord) {
        if (isWord) {
            // Words and sentences use separate inherited playback methods, and only sentences get
            // tag stripping.
            playWordVoice(text);
        } else {
            // Bold tags are stripped before playback: "a <b>word</b> here" becomes "a word here".
            playSentenceVoice(text.replaceAll("<b>", "").replaceAll("</b>", ""));
        }
    }


    public void initView() {
        this.homeGrid = findViewById(R.id.gridview);
        this.testGrid = findViewById(R.id.gridview1);
        // This fragment receives the daily word's speech requests through speak.
        findTypedViewById(R.id.dailyWordView, DailyWordView.class).setSpeechCallback(this);
        // Both init calls need the grids found above.
        initHomeItems();
        initTestItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs after the layout is obtained here, since its lookups need the inflated
        // views.
        View rootView = getRootView(container, R.layout.word_home_fragment);
        initView();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isShuffle;
        // Cases that open a screen return at once; the two card cases only set isShuffle and break
        // to the shared code after the switch.
        switch (this.homeItems.get(position).typeId) {
            case TYPE_INDEX:
                FragmentUtils.replaceShareFragment(getFragmentManager(), new CategoriesFragment());
                return;
            case TYPE_NEW_WORDS:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SubFeedFragment.newInstance("new_words_page", false));
                return;
            case TYPE_EN_ZH_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10000));
                MobclickAgent.onEvent(this.context, "CLICK_ENGLISH_TEST");
                return;
            case TYPE_ERROR_SET:
                FragmentUtils.replaceShareFragment(getFragmentManager(), WordTestFragment.newInstance(10001));
                MobclickAgent.onEvent(this.context, "CLICK_ENGLISH_TEST_ERROR");
                return;
            case TYPE_SPELLING_TEST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SpellingTestFragment.newInstance());
                return;
            case TYPE_SHUFFLE_CARDS:
                isShuffle = true;
                break;
            case TYPE_CARDS:
                isShuffle = false;
                break;
            case TYPE_ORDERED_LIST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), CardListFragment.newInstance(false));
                return;
            case TYPE_SHUFFLED_LIST:
                FragmentUtils.replaceShareFragment(getFragmentManager(), CardListFragment.newInstance(true));
                return;
            case TYPE_WEIBO:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the Weibo app through its own URI scheme when it is installed, and
                    // otherwise the mobile web page in a browser.
                    if (DeviceUtil.isPackageInstalled(this.context, "com.sina.weibo")) {
                        intent.setData(Uri.parse("sinaweibo://searchall?containerid=231522&q=%23%E8%8B%B1%E8%AF%AD%E5%9B%9B%E7%BA%A7%E8%AF%8D%E6%B1%87%23&isnewpage=1"));
                    } else {
                        intent.setData(Uri.parse("http://m.weibo.cn/p/1008082490eba030c967cbcb1b44fab868fe0c"));
                    }
                    // getActivity() is null once the fragment is detached; that
                    // NullPointerException is also caught below.
                    getActivity().startActivity(intent);
                    return;
                } catch (Throwable th) {
                    return;
                }
            case TYPE_PAST_PAPERS:
                // Past papers open in an in-app BrowserFragment, full screen.
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance("http://blog.wordbook.example/tags/%E5%9B%9B%E7%BA%A7%E8%AF%95%E5%8D%B7/"));
                return;
            // Unknown type ids are ignored.
            default:
                return;
        }
        // Reached only from the two card cases.
        openWordCards(isShuffle);
        // Logs CLICK_WORDS_CARD for ordered cards and CLICK_WORDS_CARD_SHUFFLE for shuffled ones.
        MobclickAgent.onEvent(this.context, new StringBuilder("CLICK_WORDS_CARD").append(isShuffle ? "_SHUFFLE" : "").toString());

    }
}
