/*
 * Builds a menu screen: initView sets a grid layout manager on a RecyclerView, fills a list of
 * CardItem entries, attaches an adapter and sets up the share board. Some entries are added only
 * when the network is available or when the channel is not one specific value, so positions in the
 * list vary between runs. Clicks from either the adapter listener or the AdapterView callback
 * arrive as a position, which handleMenuItem maps back through menuItems to a type id and then to
 * a browser page, a fragment, a dialog, a toast or an external intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.ChildGridView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.ShareBoardView;
import com.umeng.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends WordVoiceFragment implements AdapterView.OnItemClickListener {
    /**
     * Type ids stored in each CardItem; handleMenuItem switches on these rather than on list
     * positions, so they must stay distinct.
     */
    public static final int ITEM_FEEDBACK = 1;
    public static final int ITEM_COUNTDOWN = 2;
    public static final int ITEM_RATE = 3;
    public static final int ITEM_UPDATE = 4;
    public static final int ITEM_MORE_PRODUCTS = 6;
    public static final int ITEM_RELEASE_NOTES = 7;
    public static final int ITEM_HOMEPAGE = 8;
    public static final int ITEM_APP_SETTINGS = 9;
    public static final int ITEM_VOICE_DATA = 10;
    public static final int ITEM_WEIBO = 11;
    public static final int ITEM_BLOG = 12;
    public static final int ITEM_ABOUT = 13;

    public static final String FEEDBACK_URL = "https://support.qq.com/product/40622";

    /**
     * Rebuilt on each initMenuItems call; its order is the position order shared by the adapter
     * and handleMenuItem.
     */
    public List<CardItem> menuItems;
    public FeatureAdapter adapter;
    public ChildGridView gridView;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    public MineFragment() {

    }


    /**
     * The order of the add calls defines the on-screen order. The network check runs separately
     * for the voice data and update entries, so a connectivity change between them can include one
     * and not the other.
     */
    public void initMenuItems() {
        menuItems = new ArrayList<>();

        menuItems.add(new CardItem(ITEM_APP_SETTINGS, R.drawable.ic_settings_120, "", "应用设置"));
        menuItems.add(new CardItem(ITEM_ABOUT, R.drawable.cycle_purple, "关", "关于我们"));

        if (DeviceUtil.isNetworkAvailable(getContext())) {
            menuItems.add(new CardItem(ITEM_VOICE_DATA, R.drawable.cycle_pink, "离", "单词语音"));
        }

        // This entry is left out for one channel value; equals is called on the literal, so a null
        // channel still adds the entry.
        if (!"huawei".equals(DeviceUtil.getUmengChannel(context))) {
            menuItems.add(new CardItem(ITEM_MORE_PRODUCTS, R.drawable.cycle_orange, "P", "更多产品"));
        }

        // The label holds the day count computed when the menu is built; a click recomputes it.
        menuItems.add(new CardItem(ITEM_COUNTDOWN, R.drawable.cycle_teal, String.valueOf(DateUtils.daysUntilCet4Test()), "倒计时"));
        menuItems.add(new CardItem(ITEM_FEEDBACK, R.drawable.ic_feedback, "", "意见反馈"));
        menuItems.add(new CardItem(ITEM_RATE, R.drawable.cycle_pink, "评", "给我评分"));
        menuItems.add(new CardItem(ITEM_HOMEPAGE, R.drawable.cycle_purple, "官", "官方主页"));

        if (DeviceUtil.isNetworkAvailable(getContext())) {
            menuItems.add(new CardItem(ITEM_UPDATE, R.drawable.cycle_orange, "更", "检查更新"));
        }

        menuItems.add(new CardItem(ITEM_BLOG, R.drawable.cycle_purple, "博", "四级博客"));

        adapter = new FeatureAdapter(context, menuItems);
        adapter.setOnItemClickListener(itemListener);
        // recyclerView must already be assigned, which initView does before calling this.
        recyclerView.setAdapter(adapter);
    }

    /**
     * The share text is the message prefix, a newline, the share URL, a newline and a fixed
     * hashtag.
     */
    public void setupShareBoard() {
        ShareBoardView shareBoardView = findViewById(R.id.shareBoardView);
        ShareUtils shareUtils = new ShareUtils();
        String shareUrl = UMRemoteConfig.getInstance().getConfigValue("share_url");
        String shareImageUrl = UMRemoteConfig.getInstance().getConfigValue("sina_weibo_share_image_url");
        String sharePrefixText = UMRemoteConfig.getInstance().getConfigValue("share_message");

        // An empty remote message falls back to the string resource; the URL and image values are
        // used as returned.
        if (TextUtils.isEmpty(sharePrefixText)) {
            sharePrefixText = context.getResources().getString(R.string.share_message);
        }

        String shareText = new StringBuilder().append(sharePrefixText).append("\n").append(shareUrl).append("\n").append("#英语四级词汇#").toString();
        shareUtils.init(getActivity(), "英语四级词汇", shareText, shareUrl, shareImageUrl, R.drawable.share_icon);
        shareBoardView.setShareUtils(shareUtils);
    }

    public void initView() {
        gridView = findViewById(R.id.gridview);
        recyclerView = findViewById(R.id.featureRecyclerView);
        int displayWidth = DisplayUtil.getScreenWidth(context.getApplicationContext());
        // Example: a screen width of 1080 gives 4 columns and 1440 gives 5; the boundary value
        // itself gets 4.
        int spanCount = displayWidth <= 1080 ? 4 : 5; // wider screens get five columns
        layoutManager = new GridLayoutManager(context, spanCount);
        // The layout manager is set before initMenuItems attaches the adapter, and recyclerView is
        // assigned first because initMenuItems uses it.
        recyclerView.setLayoutManager(layoutManager);
        initMenuItems();
        setupShareBoard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs after getRootView, so its findViewById lookups happen once this fragment's
        // layout has been obtained.
        View view = getRootView(container, R.layout.fragment_mine_layout);
        initView();
        return view;
    }

    /**
     * This callback and itemListener both route through handleMenuItem with the same meaning of
     * position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleMenuItem(position);
    }

    public CardClickListener itemListener = new CardClickListener() {
        @Override
        public void onItemClick(int position) {
            handleMenuItem(position);
        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }
    };

    /**
     * position must be a valid index into menuItems. The switch uses the item's typeId, so
     * conditional entries do not shift behavior, and an unmatched type id does nothing.
     */
    private void handleMenuItem(int position) {
        CardItem menuItem = menuItems.get(position);
        int typeId = menuItem.typeId;

        switch (typeId) {
            case ITEM_FEEDBACK: {
                MobclickAgent.onEvent(context, "CLICK_FEEDBACK");
                // The feedback page opens fullscreen with an extra query parameter appended to the
                // fixed URL.
                BrowserFragment fragment = BrowserFragment.newInstance(FEEDBACK_URL + "?d-wx-push=1", true);
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), fragment);
                break;
            }
            case ITEM_COUNTDOWN: {
                // Recomputed at click time, so it can differ from the card label if the date has
                // changed.
                int remainingDays = DateUtils.daysUntilCet4Test();
                String message = "距离四级考试还有" + String.valueOf(remainingDays) + "天";
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                break;
            }
            case ITEM_RATE: {
                // Opens the store page for this package; any Throwable, such as no app handling
                // the URI, is printed and the click is ignored.
                try {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                break;
            }
            case ITEM_UPDATE: {
                MobclickAgent.onEvent(context, "CLICK_CHECK_UPDATE");
                UpdateDialogFragment.newInstance().show(getFragmentManager(), "app update dialog");
                break;
            }
            case ITEM_MORE_PRODUCTS: {
                ProductFragment fragment = new ProductFragment();
                FragmentUtils.replaceShareFragment(getFragmentManager(), fragment);
                break;
            }
            case ITEM_RELEASE_NOTES: {
                // A remote URL takes priority; when it is empty, the release page under the API
                // base URL is used.
                String noteUrl = UMRemoteConfig.getInstance().getConfigValue("release_note");
                if (TextUtils.isEmpty(noteUrl)) {
                    noteUrl = ApiConfig.getBaseUrl() + "/release.html";
                }
                BrowserFragment fragment = BrowserFragment.newInstance(noteUrl);
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), fragment);
                break;
            }
            case ITEM_HOMEPAGE: {
                // Falls back to a fixed homepage when the remote value is empty; the analytics
                // event is sent after navigation.
                String url = UMRemoteConfig.getInstance().getConfigValue("homepage_url");
                if (TextUtils.isEmpty(url)) {
                    url = "http://app.wordbook.example";
                }
                BrowserFragment fragment = BrowserFragment.newInstance(url);
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), fragment);
                MobclickAgent.onEvent(context, "CLICK_HOMEPAGE");
                break;
            }
            case ITEM_APP_SETTINGS: {
                SettingsFragment fragment = new SettingsFragment();
                FragmentUtils.replaceShareFragment(getFragmentManager(), fragment);
                break;
            }
            case ITEM_VOICE_DATA: {
                // On Wi-Fi the download starts at once; otherwise it waits for the dialog's click
                // listener, which reads the remote URL again at that moment.
                if (DeviceUtil.isWifiConnected(context)) {
                    String url = UMRemoteConfig.getInstance().getConfigValue("voice_data");
                    VoiceDataManager.getInstance().download(context, url, false);
                } else {
                    MessageDialog dialog = MessageDialog.newInstance("非wifi下载提示", "语音数据大小为10MB，建议您在wifi环境下下载，是否继续下载？");
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = UMRemoteConfig.getInstance().getConfigValue("voice_data");
                            VoiceDataManager.getInstance().download(context, url, false);
                        }
                    });
                    dialog.show(getFragmentManager(), "voice download dialog");
                }

                break;
            }
            case ITEM_WEIBO: {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses an app URI when that package is installed and a web URL otherwise; any
                    // failure to start the activity is swallowed.
                    if (DeviceUtil.isPackageInstalled(context, "com.sina.weibo")) {
                        intent.setData(Uri.parse("sinaweibo://searchall?containerid=231522&q=%23%E8%8B%B1%E8%AF%AD%E5%9B%9B%E7%BA%A7%E8%AF%8D%E6%B1%87%23&isnewpage=1"));
                    } else {
                        intent.setData(Uri.parse("http://m.weibo.cn/p/1008082490eba030c967cbcb1b44fab868fe0c"));
                    }
                    getActivity().startActivity(intent);
                } catch (Throwable throwable) {
                    // ignore exception.
                }
                break;
            }
            case ITEM_BLOG: {
                String url = "http://blog.wordbook.example/";
                BrowserFragment fragment = BrowserFragment.newInstance(url);
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), fragment);
                break;
            }
            case ITEM_ABOUT: {
                // Settings, more products and about replace the share container, while browser
                // pages use the fullscreen container.
                AboutFragment fragment = new AboutFragment();
                FragmentUtils.replaceShareFragment(getFragmentManager(), fragment);
                break;
            }
        }
    }
}
