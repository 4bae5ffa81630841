/*
 * Builds the home screen of the reading tab: a header pager, a six-column grid of feature tiles,
 * and a list of article categories loaded from a bundled JSON asset. onCreateView calls initView,
 * which fills the feature list, attaches its adapter and starts LoadCategoriesTask. When the task
 * finishes, showArticleCategories shows the list. A tile tap goes through featureClickListener to
 * openFeature, which looks up the tile's type id and then either replaces the current fragment or
 * starts an activity. The positions openFeature receives index the features list, so they follow
 * the order in which initFeatures adds tiles.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelin.game2048.GameActivity;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.WeixinGamesActivity;
import com.leo.kang.cetfour.card.modles.ListenCardInfo;
import com.leo.kang.cetfour.data.ArticleCategory;
import com.leo.kang.cetfour.view.ChildListView;
import com.leo.kang.cetfour.view.HeaderSlidePagerView;
import com.leo.kang.task.AbsTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ReadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Type ids stored in each CardItem. openFeature switches on them, so ids must stay distinct.
     */
    public static final int TYPE_SHORT_WORDS = 1;  //短句
    public static final int TYPE_RED_ENVELOPE = 2; //红包
    public static final int TYPE_GAME_2048 = 3; //2048
    public static final int TYPE_OLYMPIC_VIDEO = 7; //名人演讲
    public static final int TYPE_CLASSIC_SPEECH = 8; //经典演讲
    public static final int TYPE_WORD_CARD = 9; //单词图卡
    public static final int TYPE_ENGLISH_LECTURE = 10; //流利词汇
    public static final int TYPE_VOA = 11; //VOA在线
    public static final int TYPE_TRANSLATE = 12; //在线翻译
    public static final int TYPE_ORAL = 13; //日常口语
    public static final int TYPE_BILINGUAL = 14; //每日双语
    public static final int TYPE_BEAUTY_READING = 15; //美文阅读
    public static final int TYPE_CET4_TEST = 16; //四级真题
    public static final int TYPE_DAILY_SENTENCE = 17; //每日一句
    public static final int TYPE_CALENDAR = 18; //万年历
    public static final int TYPE_TAOBAO = 19; //淘宝
    public static final int TYPE_MESSAGE = 20; //消息
    public static final int TYPE_HOT_WORDS = 21; //热词

    public HeaderSlidePagerView headerPager;
    public RecyclerView featureRecyclerView;

    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public FeatureAdapter featureAdapter;
    public List<CardItem> features;

    /**
     * Routes a tile tap to openFeature with the adapter position. Long presses return false, so
     * they are not treated as handled.
     */
    public CardClickListener featureClickListener = new CardClickListener() {
        @Override
        public void onItemClick(int position) {
            openFeature(position);
        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };

    /**
     * Reads article_category.json from assets and parses it with JsonBuilder on the background
     * thread. onPostExecute shows the list only when the result is non-null and non-empty, so a
     * missing or empty result leaves the list untouched.
     */
    public class LoadCategoriesTask extends AbsTask<String, Integer, List<ArticleCategory>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<ArticleCategory> doInBackground(String... params) {
            String text = StorageUtil.readAssetText(context, "article_category.json");
            // The anonymous TypeToken subclass keeps the generic List<ArticleCategory> type, which
            // a plain class literal would lose.
            return new JsonBuilder().fromJson(text, new TypeToken<List<ArticleCategory>>() {
            }.getType());
        }

        @Override
        public void onPostExecute(List<ArticleCategory> categories) {
            super.onPostExecute(categories);
            if (categories != null && !categories.isEmpty()) {
                showArticleCategories(categories);
            }
        }
    }

    private void onCategoryItemClick(final List<ArticleCategory> categories, AdapterView<?> parent, View view, int position, long id) {
        // Category id 4 gets its own path: it triggers PushStatsHelper.fetchArticleList and opens
        // the card category screen for id 4. Any other category opens a sub-category screen built
        // from a ListenCardInfo that copies the tapped category's title, description, image URL
        // and id.
        if (categories.get(position).category_id == 4) {
            PushStatsHelper.fetchArticleList();
            FragmentUtils.replaceShareFragment(getFragmentManager(),
                    ListenCardCategoryFragment.newInstance(4, "每日阅读推荐"));
        } else {
            ListenCardInfo info = new ListenCardInfo();
            info.title = categories.get(position).category_name;
            info.desc = categories.get(position).category_desc;
            info.image_url = categories.get(position).img_url;
            info.category = categories.get(position).category_id;
            FragmentUtils.replaceShareFragment(getFragmentManager(), ListenSubCategoryFragment.newInstanceFromCard(info));
        }
    }

    private void openFeature(int position) {
        // An id with no case, such as one added to initFeatures without a matching branch, falls
        // through and the tap does nothing. Branches use either a share or a fullscreen fragment
        // replacement, or start an activity.
        switch (features.get(position).typeId) {
            case TYPE_SHORT_WORDS:
                FragmentUtils.replaceShareFragment(getFragmentManager(), SentenceListFragment.newInstance());
                break;
            case TYPE_OLYMPIC_VIDEO:
                FragmentUtils.replaceShareFragment(getFragmentManager(), ListenSubCategoryFragment.newInstance(1, "奥巴马2014电视演讲"));
                break;
            case TYPE_ENGLISH_LECTURE:
                FragmentUtils.replaceShareFragment(getFragmentManager(), ListenSubCategoryFragment.newInstance(3, "赖世雄英语流利词汇6000"));
                break;
            case TYPE_CLASSIC_SPEECH:
                FragmentUtils.replaceShareFragment(getFragmentManager(), ListenSubCategoryFragment.newInstance(2, "经典名人英语演讲"));
                break;
            case TYPE_BILINGUAL:
                FragmentUtils.replaceShareFragment(getFragmentManager(), ListenCardCategoryFragment.newInstance(4, "每日双语阅读"));
                break;
            case TYPE_WORD_CARD:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), ScreenshotManagerFragment.newInstance());
                break;
            case TYPE_RED_ENVELOPE:
                String alipay_red_envelope_msg = "【支付宝】年终红包再加10亿！现在领取还有机会获得惊喜红包哦！长按复制此消息，打开最新版支付宝就能领取！";
                // The remote value is appended to the built-in text, so an empty or absent remote
                // value still leaves the default message.
                String remoteMsg = UMRemoteConfig.getInstance().getConfigValue("alipay_red_envelope_msg");
                alipay_red_envelope_msg += remoteMsg == null ? "" : remoteMsg;
                // The image URL is passed on as remote config returns it, with no fallback.
                String alipay_red_envelope_imgurl = UMRemoteConfig.getInstance().getConfigValue("alipay_red_envelope_imgurl");
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), ScreenshotFragment.newInstance(alipay_red_envelope_imgurl, alipay_red_envelope_msg,true));
                break;
            case TYPE_GAME_2048:
                // The 2048 game is a separate activity rather than a fragment, and the tap is also
                // logged as an analytics event.
                getActivity().startActivity(new Intent(getContext(), GameActivity.class));
                MobclickAgent.onEvent(getContext(), "CLICK_GAME_2048");
                break;
            case TYPE_VOA:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance("http://m.51voa.com"));
                break;
            case TYPE_TRANSLATE:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance("https://fanyi.baidu.com/"));
                break;
            case TYPE_ORAL:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance("http://blog.reading-site.example/categories/365%E5%A4%A9%E8%8B%B1%E8%AF%AD%E5%8F%A3%E8%AF%AD%E5%A4%A7%E5%85%A8/"));
                break;
            case TYPE_BEAUTY_READING:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance("http://blog.reading-site.example/tags/%E8%8B%B1%E8%AF%AD%E7%BE%8E%E6%96%87/"));
                break;
            case TYPE_CET4_TEST:
                String url = UMRemoteConfig.getInstance().getConfigValue("cet4_test_page_url");
                // A null or empty remote URL falls back to the built-in page, so this tile always
                // opens some page.
                if (TextUtils.isEmpty(url)) {
                    url = "https://m.hujiang.com/en/zt/yingyusijizhenti/";
                }
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance(url));
                break;
            case TYPE_DAILY_SENTENCE:
                // The daily sentence and hot words tiles share WordListFragment and differ only in
                // the key string passed in.
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), WordListFragment.newInstance("daily_english"));
                break;
            case TYPE_HOT_WORDS:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), WordListFragment.newInstance("hot_words"));
                break;
            case TYPE_CALENDAR:
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), CalendarFragment.newInstance());
                break;
            case TYPE_TAOBAO:
                // Opens the link in an external app first. Any Throwable, such as no app being
                // able to handle the intent, falls back to the in-app browser with the same
                // address.
                try {
                    Uri uri = Uri.parse("http://deals.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                    FragmentUtils.replaceFullscreenFragment(getFragmentManager(), BrowserFragment.newInstance("http://deals.example"));
                }
                break;
            case TYPE_MESSAGE:
                FragmentUtils.replaceShareFragment(getFragmentManager(), ListenFragment.newInstance(0, "消息"));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs after the root view is obtained, since it looks up its child views with
        // findViewById.
        View v = getRootView(container, R.layout.read_fragment);
        initView();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onCreateView has run, so nothing happens until the header
        // pager exists and the feature list is non-empty.
        if (headerPager == null || features == null || features.isEmpty()) return;

        if (isVisibleToUser) {
            headerPager.resumeAutoScroll();
        } else {
            headerPager.pauseAutoScroll();
        }
    }

    /**
     * The click listener captures the same categories list the adapter shows, so a tapped position
     * indexes the right category.
     */
    public void showArticleCategories(final List<ArticleCategory> categories) {
        ArticleListAdapter adapter = new ArticleListAdapter(context, categories);
        ChildListView listView = findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onCategoryItemClick(categories, parent, view, position, id));
    }

    /**
     * Opens the word feed in fullscreen with position -1. needShuffle chooses the flag pair: false
     * sends 10087 and 10006, true sends 10088 and 10007.
     */
    public void openWordFeed(boolean needShuffle) {
        Bundle args = new Bundle();
        args.putInt("key_words_position", -1);
        args.putString("key_sub_feed_last_position", "key_details_card");
        if (!needShuffle) {
            args.putInt("key_words_from", 10087);
            args.putInt("key_from_page", 10006);
        } else {
            args.putInt("key_words_from", 10088);
            args.putInt("key_from_page", 10007);
        }

        FragmentUtils.replaceFullscreenFragment(getFragmentManager(), PagerContainerFragment.newInstance(args));
    }

    public void initView() {
        headerPager = findViewById(R.id.headerSlidePagerView);
        featureRecyclerView = findViewById(R.id.featureRecyclerView);
        // Only the six-span grid manager is attached to the recycler view. The horizontal linear
        // manager is built and kept in a field.
        gridLayoutManager = new GridLayoutManager(context, 6);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        featureRecyclerView.setLayoutManager(gridLayoutManager);

        initFeatures();

        // The categories task starts after the features are in place, and its result arrives later
        // through onPostExecute.
        new LoadCategoriesTask().execute();
    }


    public void initFeatures() {
        // A new list is built on each call, so calling initFeatures again resets both the tiles
        // and the adapter.
        features = new ArrayList<>();
        features.add(new CardItem(TYPE_DAILY_SENTENCE, R.drawable.cycle_pink, "日", "每日一句"));
        features.add(new CardItem(TYPE_HOT_WORDS, R.drawable.cycle_blue, "热", "每日热词"));
        features.add(new CardItem(TYPE_ORAL, R.drawable.cycle_red, "口", "口语大全"));
        features.add(new CardItem(TYPE_BEAUTY_READING, R.drawable.cycle_teal, "美", "美文阅读"));
        String alipay_red_envelope_switch = UMRemoteConfig.getInstance().getConfigValue("alipay_red_envelope_switch");
        // "1".endsWith(value) is true for a non-empty value only when it is "1", so the red
        // envelope tile needs the remote switch set to exactly "1".
        if (!TextUtils.isEmpty(alipay_red_envelope_switch) && "1".endsWith(alipay_red_envelope_switch)) {
            features.add(new CardItem(TYPE_RED_ENVELOPE, R.drawable.ic_qianghongbao, "", "让红包飞"));
        }
        features.add(new CardItem(TYPE_SHORT_WORDS, R.drawable.cycle_green, "短", "短语列表"));
        features.add(new CardItem(TYPE_WORD_CARD, R.drawable.cycle_red, "图", "单词图卡"));
        // The deals tile appears only when the install channel is neither of two named channels
        // and a network is available at build time. The 2048 tile below is left out for one of
        // those channels.
        if (!DeviceUtil.getUmengChannel(context).equals("baidu") && !DeviceUtil.getUmengChannel(context).equals("huawei") && DeviceUtil.isNetworkAvailable(context)) {
            features.add(new CardItem(TYPE_TAOBAO, R.drawable.cycle_orange, "淘", "9.9包邮"));
        }
        features.add(new CardItem(TYPE_CALENDAR, R.drawable.cycle_orange,"万","万年历"));
        features.add(new CardItem(TYPE_VOA, R.drawable.cycle_green, "V", "美国之音"));
        features.add(new CardItem(TYPE_TRANSLATE, R.drawable.cycle_orange, "译", "在线翻译"));
        if (!"huawei".equals(DeviceUtil.getUmengChannel(context))) {
            features.add(new CardItem(TYPE_GAME_2048, R.drawable.ic_2048_cycle, "", "2048"));
        }
        // The adapter gets the same list object, so tile positions in the grid match the indices
        // into features that openFeature uses.
        featureAdapter = new FeatureAdapter(context, features);

        featureAdapter.setOnItemClickListener(featureClickListener);

        featureRecyclerView.setAdapter(featureAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the games view id starts the games activity; clicks from other views are ignored.
        if (v.getId() == R.id.tvGames) {
            Intent intent = new Intent(getActivity(), WeixinGamesActivity.class);
            startActivity(intent);
        }
    }
}
