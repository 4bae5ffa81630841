/*
 * Base fragment for the app's screens, holding shared plumbing for them. getRootView inflates the
 * layout, picks the window background from a saved mode and turns on the Up button for some
 * subclasses. The lifecycle hooks report page views to MobclickAgent, and setUserVisibleHint
 * pauses or resumes the banner ad. Word and sentence audio is cached as files named by
 * CacheKeyUtils.hashKey plus ".dat": playVoiceFile either plays a cached file or downloads it
 * first, then passes the path to MusicService. getRootView must run before findViewById or
 * loadBannerAd, because both read rootView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.MusicService;
import com.leo.kang.cetfour.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WordVoiceFragment extends Fragment {
    public @NonNull
    AdManager adManager;
    /**
     * Tracks whether adManager was last resumed by setUserVisibleHint, so a visible hint does not
     * resume it twice in a row.
     */
    public boolean adResumed;
    public UnifiedBannerView bannerView;
    public boolean bannerLoaded;

    public Context context;

    /**
     * Filled by getRootView with the absolute path of the ".word" data directory, the same
     * directory playWordVoice reads cached files from.
     */
    public String wordDirPath = "";
    /**
     * Set once getRootView has inflated the layout; setUserVisibleHint ignores visibility changes
     * until then.
     */
    public boolean rootInflated = false;
    /**
     * Read only by getRootView, so it must be set before that call to give a ListenFragment the Up
     * button.
     */
    public boolean listenMode = false;

    /**
     * True once this fragment has started MusicService; onDestroy uses it to stop the service only
     * when it was started here.
     */
    public boolean wordLoaded;
    public SoundPool soundPool;
    /**
     * Maps the fixed keys 1, 2 and 3 (right answer, wrong answer, key press) to the ids SoundPool
     * returned when each clip was loaded.
     */
    public HashMap<Integer, Integer> soundIds;
    public AudioManager audioManager;

    /**
     * The file path reaches MusicService as the "key_word_path" extra. The activity must be
     * attached, because getActivity() is dereferenced without a check.
     */
    private void startMusicService(String wordPath) {
        Intent intent = new Intent(getActivity(), MusicService.class);
        intent.putExtra("key_word_path", wordPath);
        // From API 26, a service started from the background must be started with
        // startForegroundService, and the service then has to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent);
        }
    }

    /**
     * Plays a local file only when it exists and the fragment is still attached; an async download
     * can finish after the fragment has left its activity, and the getActivity() check covers that
     * case. Returns false in both failure cases.
     */
    private boolean loadWordData(String wordPath) {
        File f = new File(wordPath);
        if (f.exists()) {
            Logger.debug("loadDataCallback.wordPath = " + wordPath);
            if (getActivity() != null) {
                startMusicService(wordPath);
                // Recorded so onDestroy knows to stop the service it started here.
                wordLoaded = true;

                return true;
            }
        }

        return false;
    }

    /**
     * Downloads url into destFile and plays it on success. An empty url returns silently, with no
     * toast, while a missing network shows a toast and skips the download.
     */
    private void downloadVoice(String url, final File destFile) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!(DeviceUtil.isNetworkAvailable(context))) {
            Toast.makeText(context.getApplicationContext(), "请检查您的网络状态。", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpRequest request = new HttpRequest(url);
        request.setDownloadPath(destFile.getAbsolutePath());
        // Download failures are ignored in onError, so the user sees only the start toast and no
        // audio.
        HttpClient.download(request, new ResultCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The result is checked again before playing, because the callback can deliver a
                // null or missing file.
                if (result != null && result.exists()) {
                    loadWordData(result.getAbsolutePath());
                }
            }

            @Override
            public void onStart() {
                Toast.makeText(BaseApp.instance.getApplicationContext(), "正在加载语音数据...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Gives the analytics page name for the concrete subclass. The first instanceof that matches
     * wins, and a subclass not listed reports "BaseFragment". The returned names do not always
     * match the class names, and onResume, onPause and onCreate all rely on this same mapping.
     */
    private String getPageName() {
        if (this instanceof AboutFragment) {
            return "AboutFragment";
        } else if (this instanceof ArticleListFragment) {
            return "ArticleFragment";
        } else if (this instanceof ListenSubCategoryFragment) {
            return "ArticleListFragment";
        } else if (this instanceof BrowserFragment) {
            return "BrowserFragment";
        } else if (this instanceof CategoriesFragment) {
            return "CategoriesFragment";
        } else if (this instanceof DailyEnglishCardFragment) {
            return "DailyEnglishCardFragment";
        } else if (this instanceof DailyEnglishFragment) {
            return "DailyEnglishContainerFragment";
        } else if (this instanceof WordListFragment) {
            return "DailyEnglishFragment";
        } else if (this instanceof CardListFragment) {
            return "FeedFragment";
        } else if (this instanceof SubFeedFragment) {
            return "SubFeedFragment";
        } else if (this instanceof CalendarFragment) {
            return "LearnCalendarFragment";
        } else if (this instanceof LearningRecordFragment) {
            return "LearningRecordFragment";
        } else if (this instanceof LearningRecordChartFragment) {
            return "LearningRecordChartFragment";
        } else if (this instanceof ListenFragment) {
            return "ListenFragment";
        } else if (this instanceof BrowserFragmentPro) {
            return "BrowserFragmentPro";
        } else if (this instanceof MineFragment) {
            return "MineFragment";
        } else if (this instanceof ProductFragment) {
            return "OurProductFragment";
        } else if (this instanceof PagerContainerFragment) {
            return "PagerContainerFragment";
        } else if (this instanceof SentenceListFragment) {
            return "PhraseFragment";
        } else if (this instanceof ReadFragment) {
            return "ReadFragment";
        } else if (this instanceof ScreenshotFragment) {
            return "ScreenshotFragment";
        } else if (this instanceof ScreenshotManagerFragment) {
            return "ScreenshotManagerFragment";
        } else if (this instanceof SentenceFragment) {
            return "SentenceFragment";
        } else if (this instanceof SettingsFragment) {
            return "SettingsFragment";
        } else if (this instanceof SpellingTestFragment) {
            return "SpeelingFragment";
        } else if (this instanceof UserInfoFragment) {
            return "UserInfoFragment";
        } else if (this instanceof WordDetailFragment) {
            return "WordDetailsFragment";
        } else if (this instanceof WordHomeFragment) {
            return "WordHomeFragment";
        } else if (this instanceof WordCardFragment) {
            return "WordRemCardFragment";
        } else if (this instanceof WordRememberFragment) {
            return "WordRememberFragment";
        } else if (this instanceof WordPlanSettingFragment) {
            return "WordRemPlanSettingFragment";
        } else if (this instanceof WordTestFragment) {
            return "WordTestingFragment";
        } else {
            return "BaseFragment";
        }
    }

    /**
     * The banner fills the screen width, and its height is width / 6.4 rounded. For example, a
     * 1080-pixel-wide display gives 168.75, which rounds to 169 pixels.
     */
    private FrameLayout.LayoutParams createBannerParams() {
        Point outSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
        return new FrameLayout.LayoutParams(outSize.x,
                Math.round(outSize.x / 6.4f));
    }

    /**
     * Reads "key_app_mode" from the "CET_FOUR" preferences, defaulting to 0. Modes 0 and 1 and any
     * unknown value all use the light background, and only mode 2, or mode 3 outside daytime, uses
     * the dark one.
     */
    private void applyWindowBackground(View rootView) {
        SharedPreferences preferences = context.getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        int appMode = preferences.getInt("key_app_mode", 0);
        switch (appMode) {
            case 0: //默认/系统模式
                rootView.setBackgroundResource(R.color.window_background);
                break;

            case 1://日间模式
                rootView.setBackgroundResource(R.color.window_background);
                break;

            case 2://夜间模式
                rootView.setBackgroundResource(R.color.window_background_dark);
                break;

            case 3://自动模式
                if (DateUtils.isDaytime(context)) {
                    rootView.setBackgroundResource(R.color.window_background);
                } else {
                    rootView.setBackgroundResource(R.color.window_background_dark);
                }
                break;

            default:
                rootView.setBackgroundResource(R.color.window_background);
                break;
        }
    }

    /**
     * Plays one of the three clips loaded by initSoundPool, and creates the pool lazily if either
     * the pool or the audio manager is still missing.
     */
    public void playSound(int soundId) {
        if (soundPool == null || audioManager == null) {
            initSoundPool();
        }

        //获取系统声音的当前音效值
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the music stream's current volume. For example, a volume of 6 out of
        // a maximum of 15 gives 0.4 for both channels.
        float volumeRatio = currentVolume / maxVolume;
        // Priority 1, no loop (0) and normal rate (1f); the id comes from soundIds, so soundId
        // must be one of its keys.
        soundPool.play(soundIds.get(soundId), volumeRatio, volumeRatio, 1, 0, 1f);
    }

    /**
     * Only acts when hosted by MainActivity, and any Throwable, such as a missing toolbar, is
     * printed instead of crashing the caller.
     */
    public void setActionBarSubtitle(String subtitle) {
        try {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                BaseActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.toolbar.setSubtitle(subtitle);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as setActionBarSubtitle; onDestroy calls it to put the app name back into the
     * toolbar title.
     */
    public void setActionBarTitle(String title) {
        try {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                BaseActivity activity = (MainActivity) getActivity();
                if (activity != null) {
                    activity.toolbar.setTitle(title);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean playWordVoice(String word) {
        // The key is trimmed and lowercased, so "  Apple " becomes "apple.mp3" before hashing;
        // playCachedWordVoice hashes the same key, so both methods look at the same file.
        String key = word.trim().toLowerCase() + ".mp3";

        File path = StorageUtil.getAppDataDir(".word");
        final File destFile = new File(path, CacheKeyUtils.hashKey(key) + ".dat");
        // A non-empty file already in the word directory is played at once without any network
        // check. Otherwise the method returns false even though a download may start and play
        // the file later.
        if (destFile.length() > 0) {
            startMusicService(destFile.getAbsolutePath());
            wordLoaded = true;

            return true;
        } else {
            playCachedWordVoice(key);

            return false;
        }
    }

    /**
     * Needs an attached activity; onDestroy calls it while the fragment is still attached.
     */
    public void stopMusicService() {
        Intent intent = new Intent(getActivity(), MusicService.class);
        getActivity().stopService(intent);
    }


    /**
     * 在 fragment 内部使用此方法，方法体内从 rootView 中读取 view
     *
     * @param id view 的 id
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // Returns null until getRootView has run. The unchecked cast means a wrong T fails with
        // ClassCastException at the caller.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    public View rootView;

    /**
     * Inflates without attaching to container (attachToRoot is false), so the caller returns the
     * view from onCreateView. Also sets rootView, wordDirPath and rootInflated, which other
     * methods depend on.
     */
    public View getRootView(ViewGroup container, @LayoutRes int resId) {
        // onCreate normally sets context already; this covers a call made before onCreate has run.
        if (context == null)
            context = getActivity();
        wordDirPath = StorageUtil.getAppDataDir(".word").getAbsolutePath();
        Logger.debug("path = " + wordDirPath);
        rootView = LayoutInflater.from(context).inflate(resId, container, false);
        // A clickable root consumes touch events, so taps do not fall through to views behind this
        // fragment's layout.
        rootView.setClickable(true);

        if (context instanceof MainActivity) {
            // ListenFragment gets the Up button only when listenMode was set to true before this
            // call.
            if (this instanceof SubFeedFragment ||
                    this instanceof SentenceListFragment ||
                    this instanceof BrowserFragment ||
                    this instanceof WordListFragment ||
                    this instanceof ArticleListFragment ||
                    this instanceof SpellingTestFragment ||
                    (this instanceof ListenFragment && listenMode) ||
                    this instanceof CardListFragment ||
                    this instanceof ProductFragment ||
                    this instanceof SettingsFragment ||
                    this instanceof AboutFragment ||
                    this instanceof ListenSubCategoryFragment ||
                    this instanceof ListenCardCategoryFragment ||
                    this instanceof UserInfoFragment ||
                    this instanceof CategoriesFragment
            ) {
                ActionBar bar = ((MainActivity) context).actionBar;
                if (bar != null)
                    bar.setDisplayHomeAsUpEnabled(true);
            }
        }

        applyWindowBackground(rootView);
        // From here on, setUserVisibleHint starts acting on visibility changes.
        rootInflated = true;

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Later code uses context in place of calling getActivity() each time, for example to read
        // preferences and load sounds.
        context = getActivity();
        Map<String, String> page = new HashMap<>();
        page.put("page_name", getPageName());
        MobclickAgent.onEvent(context, "FRAGMENT_PAGE_NUM", page);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy(), while getActivity() and getString still work for
        // stopping the service and resetting the title.
        if (adManager != null) {
            adManager.close();
        }

        if (wordLoaded) {
            stopMusicService();
            wordLoaded = false;
        }

        setActionBarTitle(getString(R.string.app_name));

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is destroyed with the view, and loadBannerAd creates a new one for the next
        // view.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same name from getPageName, so each visible
        // period of the page is timed.
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    /**
     * 在 fragment 内部使用此方法，方法体内从 rootView 中读取 view
     *
     * @param id view 的 id
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findTypedViewById(@IdRes int id, @SuppressWarnings("unused") Class<T> clazz) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Devices whose analytics channel is "adev" always get one fixed id. Other devices get an id
     * per subclass, and unlisted subclasses fall back to the same id as CategoriesFragment.
     */
    public String getBannerAdId() {
        if (!"adev".equals(DeviceUtil.getUmengChannel(context))) {
            if (this instanceof AboutFragment) {
                return "YOUR_AD_ID_1";
            } else if (this instanceof SettingsFragment) {
                return "YOUR_AD_ID_2";
            } else if (this instanceof WordHomeFragment) {
                return "YOUR_AD_ID_3";
            } else if (this instanceof ReadFragment) {
                return "YOUR_AD_ID_4";
            } else if (this instanceof SubFeedFragment) {
                return "YOUR_AD_ID_5";
            } else if (this instanceof CardListFragment) {
                return "YOUR_AD_ID_6";
            } else if (this instanceof CategoriesFragment) {
                return "YOUR_AD_ID_7";
            } else if (this instanceof ListenFragment) {
                return "YOUR_AD_ID_8";
            } else if (this instanceof BrowserFragment) {
                return "YOUR_AD_ID_9";
            } else if (this instanceof WordTestFragment) {
                return "YOUR_AD_ID_10";
            } else if (this instanceof ArticleListFragment) {
                return "YOUR_AD_ID_11";
            } else {
                return "YOUR_AD_ID_7";
            }
        }

        return "YOUR_AD_ID_12";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints that arrive before the layout exists are dropped.
        if (rootInflated) {
            if (adManager != null) {
                // A visible hint resumes the ads only if they are not already resumed and restarts
                // banner refresh at 30; other calls pause the ads and set refresh to 0.
                if (isVisibleToUser && !adResumed) {
                    adManager.resume();
                    adResumed = true;
                    if (bannerView != null) {
                        bannerView.setRefresh(30);
                    }

                    Logger.debug(getClass().getSimpleName() + " - " + "onAdResume()");
                } else {
                    adManager.pause();
                    adResumed = false;
                    if (bannerView != null) {
                        bannerView.setRefresh(0);
                    }

                    Logger.debug(getClass().getSimpleName() + " - " + "onAdPasue()");
                }
            }
        }
    }

    /**
     * Returns early on no-ad devices or when "key_close_ad" is set. Otherwise the layout from
     * getRootView must contain bannerContainer, because its result is used without a null check.
     */
    public void loadBannerAd() {
        if (DeviceUtil.isNoAd(context)) {
            return;
        }

        if (Prefs.getBoolean2("key_close_ad", false)) {
            return;
        }

        final ViewGroup bannerContainer = findViewById(R.id.bannerContainer);
        // Clearing the container first keeps repeated calls from stacking several banners.
        bannerContainer.removeAllViews();

        // The position id comes from AdConfigManager; getBannerAdId is not used here.
        bannerView = new UnifiedBannerView(getActivity(), AdConfigManager.getInstance().getBannerPosId(),
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // The container is hidden when no ad is available or the ad is closed, and
                        // shown again when an ad arrives.
                        bannerContainer.setVisibility(View.GONE);
                        Logger.debug("unifiedBannerView, " + "onNoAD():" + error.getErrorMsg() + ",erorrcode:" + error.getErrorCode());
                    }

                    @Override
                    public void onADReceive() {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onADExposure() {
                    }

                    @Override
                    public void onADClosed() {
                        bannerContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onADClicked() {
                    }

                    @Override
                    public void onADLeftApplication() {
                    }
                });
        bannerView.setRefresh(30);
        bannerContainer.addView(bannerView, createBannerParams());
        // The view is added to the container before loading, so the ad has a sized place to appear
        // in.
        bannerView.loadAD();
    }

    /**
     * Uses context, so it must run after onCreate or getRootView. Calling it again replaces the
     * pool and the id map.
     */
    public void initSoundPool() {
        // 初始化音频池
        //获取AudioManager的引用
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //实例化SoundPool
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        soundIds = new HashMap<>();
        //将声音文件存放到HashMap里面
        soundIds.put(1, soundPool.load(context, R.raw.answer_right, 1));
        soundIds.put(2, soundPool.load(context, R.raw.answer_wrong, 1));
        soundIds.put(3, soundPool.load(context, R.raw.keyboard_press_voice, 1));
    }

    /**
     * Picks a speech service from "key_sentence_voice_channel", defaulting to 1, and builds both
     * the download URL and the cache directory from it. With any other channel both builders stay
     * empty, so the URL is empty and downloadVoice returns without a download when no cached file
     * exists.
     */
    public void playSentenceVoice(String sentence) {
        StringBuilder destFileURL = new StringBuilder();
        StringBuilder destFilePath = new StringBuilder();

        try {
            int channel = Prefs.getInt2("key_sentence_voice_channel", 1);
            switch (channel) {
                case 1:
                    // 百度翻译语音服务
                    destFileURL.append("https://fanyi.baidu.com/gettts?lan=en&spd=3&source=web&text=");
                    // Spaces are turned into "+" before encoding, so the "+" itself is encoded:
                    // "good morning" becomes "good%2Bmorning".
                    destFileURL.append(URLEncoder.encode(sentence.replaceAll(" ", "+"), "utf-8"));

                    destFilePath.append(StorageUtil.getAppDataDir(".b_s_voice").getAbsolutePath());
                    break;
                case 2:
                    // 有道翻译语音服务
                    destFileURL.append("http://dict.youdao.com/dictvoice?audio=");
                    destFileURL.append(URLEncoder.encode(sentence.replaceAll(" ", "+"), "utf-8"));
                    destFileURL.append("&le=eng");

                    // Channels 2 and 3 share the ".word_sentence" directory and the same hashed
                    // file name, so a sentence cached through one of them is replayed for the
                    // other without a download.
                    destFilePath.append(StorageUtil.getAppDataDir(".word_sentence").getAbsolutePath());
                    break;
                case 3:
                    // Google翻译语音服务
                    destFileURL.append("https://translate.google.cn/translate_tts?ie=UTF-8&tl=en&total=1&idx=0&textlen=14&tk=888642.732409&client=webapp&prev=input&q=");
                    destFileURL.append(URLEncoder.encode(sentence.replaceAll(" ", "+"), "utf-8"));

                    destFilePath.append(StorageUtil.getAppDataDir(".word_sentence").getAbsolutePath());
                    break;
                default:
                    break;
            }


        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The file name hashes the sentence as given, without trimming or lowercasing, so
        // sentences that differ only in spacing or case are cached separately.
        destFilePath.append("/" + CacheKeyUtils.hashKey(sentence)).append(".dat");
        Logger.debug("voice-url:" + destFileURL.toString());
        playVoiceFile(destFileURL.toString(), new File(destFilePath.toString()));
    }

    /**
     * A non-empty existing file is played directly. An empty file is deleted and downloaded again,
     * and a missing file is downloaded; a successful download plays through loadWordData.
     */
    public void playVoiceFile(String destFileURL, final File file) {
        if (file.exists()) {
            if (file.length() <= 0) {
                file.delete();

                //可能缓存文件数据块不正确，直接清除重新存储
                downloadVoice(destFileURL, file);
            } else {
                loadWordData(file.getAbsolutePath());
            }
        } else {
            downloadVoice(destFileURL, file);
        }
    }

    /**
     * Always uses the channel 1 URL, whatever channel the preference selects, and caches into the
     * file the caller passes in.
     */
    public void downloadSentenceVoice(String sentence, File file) {
        try {
            playVoiceFile("https://fanyi.baidu.com/gettts?lan=en&spd=3&source=web&text=" + URLEncoder.encode(sentence.replaceAll(" ", "+"), "utf-8"), file);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote URL and the local file use the same "<hash>.dat" name, so a downloaded file lands
     * at the path playWordVoice checks first on later calls.
     */
    public void playCachedWordVoice(String key) {
        String rootURL = ApiConfig.getBaseUrl() + "/voicedata/cet4free";
        String destFileURL = rootURL + "/" + CacheKeyUtils.hashKey(key) + ".dat";
        File destFile = new File(StorageUtil.getAppDataDir(".word"), CacheKeyUtils.hashKey(key) + ".dat");
        Logger.debug("voice-url:" + destFileURL);
        playVoiceFile(destFileURL, destFile);
    }

}
