/*
 * Hosts the app's main screen: a five-page ViewPager kept in step with a bottom navigation bar, a
 * toolbar with an options menu, and two overlay containers where fragments are placed over the
 * pager. The layout is inflated asynchronously, and only when it arrives are views bound,
 * permissions requested, the word data checked and the pager built, in that order. Launch and push
 * intents become fullscreen fragments through the shared FragmentManager. The back key unwinds
 * that fragment stack first, and a second press within two seconds then leaves the app.
 */
package com.leo.kang.cetfour;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.renlelin.game2048.GameActivity;
import com.leo.kang.cetfour.data.BaseWords;
import com.leo.kang.cetfour.enums.SwitchFlag;
import com.leo.kang.jni.Un7Zip;
import com.leo.kang.task.AbsTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.ShareDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.BrowserFragment;
import unnamed.ProductFragment;
import com.google.gson.reflect.TypeToken;
import unnamed.BrowserFragmentPro;
import unnamed.SettingsFragment;
import unnamed.ApiConfig;
import unnamed.SentenceListFragment;
import unnamed.SpellingTestFragment;
import unnamed.ResultCallback;
import unnamed.WordDetailFragment;
import unnamed.Prefs;
import unnamed.ListenFragment;
import unnamed.HttpRequest;
import unnamed.JsonBuilder;
import unnamed.BaseActivity;
import unnamed.ListenInfoRepository;
import unnamed.WordPlanSettingFragment;
import unnamed.ArticleListFragment;
import unnamed.ThemeManager;
import unnamed.DeviceUtil;
import unnamed.StartupDisclaimerDialog;
import unnamed.DailyEnglishFragment;
import unnamed.WordListFragment;
import unnamed.StatusBarUtil;
import unnamed.StatusBarUtils;
import unnamed.ErrorReporter;
import unnamed.Cet4Database;
import unnamed.HttpClient;
import unnamed.WordDatabase;
import unnamed.VoiceDataManager;
import unnamed.MainPagerAdapter;
import unnamed.StorageUtil;
import unnamed.FragmentUtils;
import unnamed.AboutFragment;
import unnamed.UpdateDialogFragment;
import unnamed.Logger;

/**
 * Activity，包含了{@link ViewPager}、{@link BottomNavigationBar}
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    private static final String TAG = "MainActivity";
    public ActionBar actionBar;
    public BottomNavigationBar bottomNavigationBar;
    public FragmentManager fragmentManager;
    public FrameLayout contentLayout;
    public FrameLayout contentLayoutFullscreen;
    public LinearLayout loadingLayout;
    public TextView loadingMessage;
    public View divider;
    public ViewPager viewPager;
    public SharedPreferences preferences;
    /**
     * Time of the last back press with an empty back stack. onCreate also seeds it with the start
     * time, which doubles as the start mark for the view-creation log.
     */
    public long lastBackPressTime = 0;
    /**
     * 第一次启动还是从activity里面恢复
     */
    public boolean restarted = false;
    /**
     * Static, so all instances share it; initAfterInflate uses it to run the voice-data download
     * 10 seconds later.
     */
    public static Handler mainHandler = new Handler();
    /**
     * Only onPageSelected does work; the other two callbacks are required by the interface and
     * left empty.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Mirrors a swipe onto the bottom bar so both show the same tab. onTabSelected() below does the
            // reverse and sends a tab tap to the pager.
            bottomNavigationBar.selectTab(i);
            Logger.info("currentPosition = " + i);
        }
    };

    /**
     * Builds the pager and picks its first page. It also sets fragmentManager, which
     * openFragmentFromIntent here and handlePushIntent later in initAfterInflate both use, so it
     * must run before them.
     */
    private void setupViewPager() {
        fragmentManager = getSupportFragmentManager();
        MainPagerAdapter adapter = new MainPagerAdapter(fragmentManager, this);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every switch.
        viewPager.setOffscreenPageLimit(1);
        if (!lightTheme) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_dark_bg));
        }
        // 当前的位置
        int currentIndex = Prefs.getInt2("key_tab_index_new", 2);
        // 默认开始默认项 (the settings store 1 背单词, 2 阅读, 3 听力, 4 我的)
        viewPager.setCurrentItem(currentIndex == 1 ? 2 : currentIndex == 2 ? 1 : currentIndex);
        openFragmentFromIntent();
    }

    /**
     * Binds views from the inflated layout, so it needs setContentView to have run; that is why it
     * is only reached from the inflate callback through initViews.
     */
    private void findViews() {
        loadingLayout = findViewById(R.id.layoutLoading);
        loadingMessage = findViewById(R.id.tvMsg);
        divider = findViewById(R.id.line);
        viewPager = findViewById(R.id.pager);
        // Registered before any page is set, so a later setCurrentItem that changes the page also
        // moves the bottom bar.
        viewPager.addOnPageChangeListener(pageChangeListener);

        setupToolbar();

        setupBottomNavigation();
    }

    /**
     * Relaunches this activity with its own intent: the current instance finishes and a new one
     * starts, with a fade in place of the default transition.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent);
    }

    /**
     * Makes the toolbar the action bar and offsets the two overlay containers: content_layout
     * starts under the toolbar, content_layout_fullscreen only under the status bar, so what is
     * placed there covers the toolbar.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);

        if (!lightTheme) {
            toolbar.setPopupTheme(R.style.ToolbarPopupThemeDark);
        }

        toolbar.setBackgroundColor(ThemeManager.getInstance(getApplicationContext()).getBackgroundColor());
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);

        StatusBarUtil.adjustToolbar(this, toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        contentLayout = findViewById(R.id.content_layout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        lp.topMargin = toolbar.getLayoutParams().height;
        contentLayout.setLayoutParams(lp);
        contentLayoutFullscreen = findViewById(R.id.content_layout_fullscreen);
        ViewGroup.MarginLayoutParams lpEx = (ViewGroup.MarginLayoutParams) contentLayoutFullscreen.getLayoutParams();
        lpEx.topMargin = StatusBarUtils.getStatusBarHeight(this);
        contentLayoutFullscreen.setLayoutParams(lpEx);
    }

    /**
     * The tab order set here (首页 0, 阅读 1, 背单词 2, 听力 3, 我的 4) must match the page order of
     * MainPagerAdapter, since tab positions and page indexes are used interchangeably in both
     * directions.
     */
    private void setupBottomNavigation() {
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE);
        ThemeManager themeManager = ThemeManager.getInstance(this);
        int textColor = themeManager.getTextColor();
        // clearAll runs in both branches so items are not added twice if the bar was set up
        // before; only the colours differ, and the light theme takes its active colour from
        // ThemeManager.
        if (!lightTheme) {
            bottomNavigationBar.clearAll();
            bottomNavigationBar.setBarBackgroundColor(R.color.c_dddddd);
            bottomNavigationBar.setInActiveColor(R.color.black_3);
            bottomNavigationBar.setActiveColor(R.color.black_4);
        } else {
            bottomNavigationBar.clearAll();
            bottomNavigationBar.setBarBackgroundColor(R.color.white);
            bottomNavigationBar.setInActiveColor(R.color.black_3);
            bottomNavigationBar.setActiveColor(textColor);
        }
        BottomNavigationItem itemHome = new BottomNavigationItem(R.drawable.ic_home, "首页");
        BottomNavigationItem itemRead = new BottomNavigationItem(R.drawable.ic_read, "阅读");
        BottomNavigationItem itemRecite = new BottomNavigationItem(R.drawable.ic_beidanci, "背单词");
        BottomNavigationItem itemListen = new BottomNavigationItem(R.drawable.ic_listen, "听力");
        BottomNavigationItem itemMine = new BottomNavigationItem(R.drawable.ic_mine, "我的");
        bottomNavigationBar.addItem(itemHome)
                .addItem(itemRead)
                .addItem(itemRecite)
                .addItem(itemListen)
                .addItem(itemMine)
                .setFirstSelectedPosition(1)
                .initialise();
        // This activity receives tab events through the three listener methods below.
        bottomNavigationBar.setTabSelectedListener(this);
    }

    /**
     * Opens a word's detail page when the launch intent carries a nonzero int extra num; 0 or a
     * missing extra does nothing. Example: num=15 opens WordDetailFragment with id "15" in the
     * fullscreen container. Any exception is printed and ignored.
     */
    public void openFragmentFromIntent() {
        try {
            int wordNum = getIntent().getIntExtra("num", 0);
            if (wordNum == 0) {
                return;
            }
            WordDetailFragment fragment = WordDetailFragment.newInstance(String.valueOf(wordNum), null);
            FragmentUtils.replaceFullscreenFragment(fragmentManager, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkAndDownloadWordDb pairs this with hideLoading around the word-data download.
     */
    public void showLoading(String message) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingMessage.setText(message);
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Static route to the private findViews, used from the anonymous inflate callback.
     */
    public static void initViews(MainActivity activity) {
        activity.findViews();
    }

    /**
     * Static route to the private importWordDatabase, called from WordDbLoadTask.doInBackground.
     */
    public static void importWordDbOf(MainActivity activity) {
        activity.importWordDatabase();
    }

    /**
     * Fills the translation and example-sentence fields of the word table from cet4word.json, and
     * does nothing when WordDatabase reports no untranslated words. If only the 7z archive is on
     * disk, it is first unpacked beside itself to produce the JSON.
     */
    private void importWordDatabase() {
        WordDatabase dbInstance = WordDatabase.getInstance();
        boolean hasUntranslated = dbInstance.hasUntranslated();
        if (!hasUntranslated) {
            return;
        }
        String zipFile = StorageUtil.getAppDataDir(".word_db").getAbsolutePath() + "/cet4word.7z";
        String txtFile = StorageUtil.getAppDataDir(".word_db").getAbsolutePath() + "/cet4word.json";
        // Extracts only when the archive is present and the JSON is not, so a JSON already
        // unpacked is reused rather than unpacked again.
        if (new File(zipFile).exists() && !new File(txtFile).exists()) {
            Logger.info("download cet4word success.");
            Un7Zip.extract(zipFile, new File(zipFile).getParent(), null);
            Logger.info("unzip cet4word success.");
        }
        JsonBuilder builder = new JsonBuilder();
        long reading = System.currentTimeMillis();
        String data = StorageUtil.readFileLines(StorageUtil.getAppDataDir(".word_db").getAbsolutePath() + "/cet4word.json");
        Logger.info("读文件time=" + (System.currentTimeMillis() - reading));
        // An empty or unreadable file leaves the table as it is.
        if (!TextUtils.isEmpty(data)) {
            long decode = System.currentTimeMillis();
            List<BaseWords> list = builder.parse(data, new TypeToken<List<BaseWords>>() {
            }.getType());
            long decodeEnd = System.currentTimeMillis();
            Logger.info("size=" + list.size() + ", time=" + (decodeEnd - decode));
            // One row per parsed entry: id identifies the word, zh is the translation, and the
            // entry's s field goes into column sentence2. Example: a list of 3 entries gives a
            // 3-element array written in a single insertWords call.
            ContentValues[] values = new ContentValues[list.size()];
            for (int i = 0; i < list.size(); i++) {
                final BaseWords entry = list.get(i);
                ContentValues wordValues = new ContentValues();
                wordValues.put("id", entry.id);
                wordValues.put("zh", entry.zh);
                wordValues.put("sentence2", entry.s);
                values[i] = wordValues;
            }
            int count = WordDatabase.getInstance().insertWords(values);
            Logger.info("update count=" + count);
            list.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult():" + requestCode + "," + resultCode);
        // Forwards results to the share SDK so share flows started from ShareDialog receive their
        // outcome; onDestroy releases the same SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With fragments on the back stack, the top fragment handles the key: a browser goes back in
     * its own history or pops, the plan setting saves its plan, and any other fragment is popped.
     * With an empty stack, a first press only shows a toast. Any throwable falls back to the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        try {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (fragmentList != null && fragmentList.size() > 0) {
                    Fragment fragment = fragmentManager.getFragments().get(fragmentList.size() - 1);
                    if (fragment instanceof BrowserFragment) {
                        ((BrowserFragment) fragment).handleBack();
                    } else if (fragment instanceof BrowserFragmentPro) {
                        ((BrowserFragmentPro) fragment).goBackOrPop();
                    } else if (fragment instanceof WordPlanSettingFragment) {
                        ((WordPlanSettingFragment) fragment).savePlan();
                    } else {
                        fragmentManager.popBackStackImmediate();
                    }
                }
                // Once the stack is empty, the up arrow is hidden, since nothing is left to return
                // to.
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
            } else {
                // Example: presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms give
                // two toasts, because 2500 is more than 2000.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    super.onBackPressed();
                }
            }
        } catch (Throwable e) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastBackPressTime = System.currentTimeMillis();
        // 启用底层活动预览
        getWindow().setBackgroundDrawable(null);
        // Until this callback runs, no views are bound and fragmentManager is still null;
        // onBackPressed's catch covers a press made in that window.
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(this);
        inflater.inflate(R.layout.activity_main, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                setContentView(view);
                // 视图加载完毕后才能初始化视图
                initViews(MainActivity.this);
                // Views are bound first, then permissions are requested, then initAfterInflate
                // builds the pager and handles the launch intent.
                requestPermissionsIfNeeded();
                initAfterInflate();
            }
        });
        long viewEnd = System.currentTimeMillis();
        Logger.info("kangyitime view create time:" + (viewEnd - lastBackPressTime));
        // Asks for consent at each start until the user agrees (StartupDisclaimerDialog starts the SDKs).
        if (!Prefs.getBoolean2("key_not_show_desclaim", false)) {
            new StartupDisclaimerDialog(this).show();
        }
    }

    /**
     * The recommend item stays visible only if the owner-product flag is on and the channel is not
     * the one checked below; either check alone hides it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_recommand);
        // 如果禁用自家产品，则直接禁用
        boolean enabled = DeviceUtil.isFlagEnabled(getApplicationContext(), SwitchFlag.OWNER_PRODUCT);
        if (!enabled) {
            item.setVisible(false);
        }
        // 特殊渠道不显示推荐
        String umengChannel = DeviceUtil.getUmengChannel(getApplicationContext());
        if ("huawei".equals(umengChannel)) {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pushes that arrive while this activity exists come here. The first launch intent is
        // handled in initAfterInflate, once fragmentManager is set.
        handlePushIntent(intent);
    }

    /**
     * Each case acts and then falls through to super.onOptionsItemSelected, whose result is
     * returned for every item. Settings, recommend, about and notify place their fragment through
     * replaceShareFragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_search:
                MobclickAgent.onEvent(this, "CLICK_SEARCH");
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.menu_settings:
                FragmentUtils.replaceShareFragment(fragmentManager, new SettingsFragment());
                break;
            case R.id.menu_recommand: {
                MobclickAgent.onEvent(this, "CLICK_RECOMMAND");
                FragmentUtils.replaceShareFragment(fragmentManager, new ProductFragment());
                break;
            }
            case R.id.menu_share: {
                ShareDialog shareDialog = ShareDialog.newInstance();
                shareDialog.show(getSupportFragmentManager(), "ShareDialog");
                MobclickAgent.onEvent(this, "CLICK_SHARE");
                break;
            }
            case R.id.menu_about: {
                AboutFragment aboutFragment = new AboutFragment();
                FragmentUtils.replaceShareFragment(fragmentManager, aboutFragment);
                break;
            }
            case R.id.menu_notify: {
                FragmentUtils.replaceShareFragment(fragmentManager, ListenFragment.newInstance(0, "消息"));
                break;
            }
            case R.id.menu_weichat: {
                // Copies a fixed text to the clipboard before launching the app by its package
                // name, so the text can be pasted there.
                DeviceUtil.copyToClipboard(this, "cet4free");
                DeviceUtil.launchApp(MainActivity.this, "com.tencent.mm");
                MobclickAgent.onEvent(this, "CLICK_MENU_WEICHAT");
                break;
            }
            // The up arrow pops one fragment and, like onBackPressed, hides itself when the stack
            // becomes empty. Unlike onBackPressed, it gives browser and plan fragments no handling
            // of their own.
            case android.R.id.home: {
                // 还在fragment中
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                }
                // 如果是最后一个的话
                if (fragmentManager.getBackStackEntryCount() == 0) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.info("onRestart()");
        restarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Downloads the compressed word data unless the device is offline or the JSON or the archive
     * already exists. The skip branch, the error callback and a successful download each start
     * WordDbLoadTask, which imports whatever is on disk.
     */
    public void checkAndDownloadWordDb() {
        String zipFile = StorageUtil.getAppDataDir(".word_db").getAbsolutePath() + "/cet4word.7z";
        String txtFile = StorageUtil.getAppDataDir(".word_db").getAbsolutePath() + "/cet4word.json";
        boolean exist = new File(txtFile).exists();
        if (!DeviceUtil.isNetworkAvailable(getApplicationContext()) || exist || new File(zipFile).exists()) {
            new WordDbLoadTask().execute();
            return;
        }
        String url = ApiConfig.getBaseUrl() + "/download.php?";
        HttpRequest request = new HttpRequest(url);
        // 保存的文件路径
        request.setSavePath(zipFile);
        request.addParam("fid", "752b7a1a40f563142cb95108dc76a588");
        HttpClient.execute(request, new ResultCallback<File>() {
            @Override
            public void onError(Throwable error) {
                hideLoading();
                // 删掉失败的文件
                if (!TextUtils.isEmpty(zipFile)) {
                    File deleteFile = new File(zipFile);
                    if (deleteFile.exists()) {
                        deleteFile.delete();
                    }
                }
                new WordDbLoadTask().execute();
            }

            @Override
            public void onStart() {
                showLoading("正在加载词汇更新数据...");
            }

            @Override
            public void onSuccess(File result) {
                hideLoading();
                // 下载完成后，进行存储
                if (result != null && result.exists()) {
                    // Records the remote data version only after a file has arrived, so
                    // updateWordDbIfNeeded stops downloading once the local and remote versions
                    // match. A non-numeric value is printed and the stored version is left as it
                    // was.
                    String version = UMRemoteConfig.getInstance().getConfigValue("cet4word_db_data_version");
                    if (!TextUtils.isEmpty(version)) {
                        try {
                            Prefs.putInt2("cet4word_db_data_version", Integer.valueOf(version));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 完成上面操作后才能进行导入
                    new WordDbLoadTask().execute();
                }
            }
        });
    }

    /**
     * Turns the push extras type, operation and article_type, as set by MiAndHuaweiPushActivity,
     * into a screen. type is a decimal string: 1 opens the operation URL in a browser, 2 an
     * article list of article_type, 4 a spelling test, 5 a sentence list, 6 starts GameActivity, 7
     * the daily_english word list, 8 an update dialog, 4096 the daily English page; other values
     * do nothing. A non-numeric type or article_type throws NumberFormatException, which is
     * printed and reported.
     */
    public void handlePushIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        try {
            String typeStr = intent.getStringExtra("type");
            if (TextUtils.isEmpty(typeStr)) {
                return;
            }
            final int type = Integer.parseInt(typeStr);
            String operation = intent.getStringExtra("operation");
            Logger.info("push:" + type + ", " + operation);
            switch (type) {
                case 1: {
                    if (TextUtils.isEmpty(operation)) {
                        return;
                    }
                    BrowserFragment browserFragment = BrowserFragment.newInstance(operation);
                    FragmentUtils.replaceFullscreenFragment(fragmentManager, browserFragment);
                    break;
                }
                case 2: {
                    String articleTypeStr = intent.getStringExtra("article_type");
                    if (TextUtils.isEmpty(articleTypeStr)) {
                        return;
                    }
                    final int articleType = Integer.parseInt(articleTypeStr);
                    ArticleListFragment fragment = ArticleListFragment.newInstance(articleType);
                    FragmentUtils.replaceFullscreenFragment(fragmentManager, fragment);
                    break;
                }
                case 4: {
                    SpellingTestFragment fragment = SpellingTestFragment.newInstance();
                    FragmentUtils.replaceFullscreenFragment(fragmentManager, fragment);
                    break;
                }
                case 5: {
                    SentenceListFragment sentenceV2Fragment = SentenceListFragment.newInstance();
                    FragmentUtils.replaceFullscreenFragment(fragmentManager, sentenceV2Fragment);
                    break;
                }
                case 6: {
                    Intent intent2048 = new Intent(this, GameActivity.class);
                    startActivity(intent2048);
                    break;
                }
                case 7: {
                    WordListFragment fragment = WordListFragment.newInstance("daily_english");
                    FragmentUtils.replaceFullscreenFragment(fragmentManager, fragment);
                    break;
                }
                case 8: {
                    MobclickAgent.onEvent(this, "PUSH_CHECK_UPDATE");
                    UpdateDialogFragment dialogFragment = UpdateDialogFragment.newInstance();
                    dialogFragment.show(fragmentManager, "app update dialog");
                    break;
                }
                case 4096: {
                    DailyEnglishFragment fragment = DailyEnglishFragment.newInstance();
                    FragmentUtils.replaceFullscreenFragment(fragmentManager, fragment);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getApplicationContext(), e);
        }
    }

    /**
     * Runs after the views are bound. It checks the word data, builds the pager (setting
     * fragmentManager), may schedule the voice download, and then handles the launch intent, which
     * needs fragmentManager.
     */
    public void initAfterInflate() {
        updateWordDbIfNeeded();
        setupViewPager();
        // 初始化语音数据
        final String voiceDataUrl = UMRemoteConfig.getInstance().getConfigValue("voice_data");
        preferences = super.getApplicationContext().getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        // The voice download starts only on Wi-Fi, and only while the
        // key_wifi_auto_download_voice_data preference is true or unset.
        if (DeviceUtil.isWifiConnected(getApplicationContext()) && preferences.getBoolean("key_wifi_auto_download_voice_data", true)) {
            // 延时做
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 自动下载语音数据
                    VoiceDataManager.getInstance().download(getApplicationContext(), voiceDataUrl, true);
                }
            }, 10 * 1000);
        }
        handlePushIntent(getIntent());
    }

    /**
     * Decides whether the word data must be fetched before import; with no untranslated words, it
     * only runs WordDbLoadTask.
     */
    public void updateWordDbIfNeeded() {
        WordDatabase wordDatabase = WordDatabase.getInstance();
        // 不存在未翻译的词
        if (!wordDatabase.hasUntranslated()) {
            new WordDbLoadTask().execute();
            return;
        }
        // 现版本数据版本
        int oldVersion = Prefs.getInt2("cet4word_db_data_version", 0);
        // 最新版本
        String newVersion = UMRemoteConfig.getInstance().getConfigValue("cet4word_db_data_version");
        if (TextUtils.isEmpty(newVersion)) {
            newVersion = "0";
        }
        try {
            // Example: local 3 with remote "5" downloads; local 5 with remote "5" only loads; an
            // empty remote value becomes 0, so with no stored version (0) it downloads; a remote
            // value below the local one only loads. A non-numeric value throws, and the catch
            // reports it and still loads.
            int ver = Integer.valueOf(newVersion);
            // 本地版本小于最新版本，或两者都为0时进行更新
            if (ver > oldVersion || (ver == oldVersion && oldVersion == 0)) {
                checkAndDownloadWordDb();
            } else {
                new WordDbLoadTask().execute();
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String timestamps = format.format(new Date());
            String uniqIds = ListenInfoRepository.getInstance().getUniqIdsByTimeStamps(timestamps);
            TextUtils.isEmpty(uniqIds);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.reportError(getApplicationContext(), e);
            new WordDbLoadTask().execute();
        }
    }

    /**
     * Started from updateWordDbIfNeeded and checkAndDownloadWordDb. Its doInBackground copies
     * word_phrase.json out of assets, imports phrases, and then fills word translations. Only the
     * word import is guarded, so an error there still lets the task return normally.
     */
    public class WordDbLoadTask extends AbsTask<String, Integer, String> {
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

        }

        @Override
        public String doInBackground(String... params) {
            // 从assets中复制文件
            StorageUtil.copyAssetFile(getApplicationContext(), "word_phrase.json");
            // 词组和短语初始化
            Cet4Database.getInstance().importPhrases();
            // 解压并导入单词数据
            try {
                importWordDbOf(MainActivity.this);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }
}
