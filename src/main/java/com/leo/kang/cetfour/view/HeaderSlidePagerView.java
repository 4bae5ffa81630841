/*
 * Shows a self-advancing, endlessly wrapping ViewPager banner of up to seven ListenInfo items,
 * with one indicator dot per item. On construction, initView inflates the layout and builds the
 * pages via loadListenInfos from stored daily sentences plus category-4 items. It then requests
 * today's sentence from the network if the store has no record for today. A successful fetch
 * stores the sentences, broadcasts to AppReceiver and rebuilds the pages a second later.
 * Auto-advance is one Handler message that re-posts itself every AUTO_SLIDER_DURATION milliseconds
 * until isStop is set; pauseAutoScroll and resumeAutoScroll switch it off and on.
 */
package com.leo.kang.cetfour.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.leo.kang.cetfour.AppReceiver;
import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.ListenInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BrowserFragment;
import unnamed.ApiConfig;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.ListenInfoRepository;
import unnamed.DailySentenceStore;
import unnamed.DailyEnglishFragment;
import unnamed.DisplayUtil;
import unnamed.HttpClient;
import unnamed.FragmentUtils;
import unnamed.Logger;

public class HeaderSlidePagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public LinearLayout layoutDot;
    public List<ImageView> dotViews;
    public int itemCount;
    /**
     * Set by pauseAutoScroll and cleared by resumeAutoScroll; the handler checks it after
     * advancing, so a tick already being handled still moves one page but does not reschedule.
     */
    public boolean isStop = false;
    /**
     * True when the last load found fewer than seven items; reloadIfNeeded rebuilds the pages only
     * in that case.
     */
    public boolean needsReload = false;

    /**
     * 轮播间隔
     */
    public static final int AUTO_SLIDER_DURATION = 5000;

    /**
     * Message code used for every send and remove of the auto-advance tick, so removeMessages with
     * it cancels only these ticks.
     */
    private static final int SLIDER_SCROLL_WHAT = 100_000;
    /**
     * Created with the no-argument Handler constructor, so ticks and the delayed post-fetch reload
     * run on the Looper of the thread that built this view.
     */
    private Handler mHandler = new AutoScrollHandler(this);

    /**
     * Holds the view only through a WeakReference so queued delayed ticks do not keep the view
     * alive; once the view is collected the tick chain simply ends.
     */
    public static class AutoScrollHandler extends Handler {

        private WeakReference<HeaderSlidePagerView> viewRef;

        public AutoScrollHandler(HeaderSlidePagerView headerSlidePagerView) {
            viewRef = new WeakReference<>(headerSlidePagerView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SLIDER_SCROLL_WHAT) {
                if (viewRef == null) {
                    return;
                }
                HeaderSlidePagerView view = viewRef.get();
                if (view == null) {
                    return;
                }
                int currentItem = view.viewPager.getCurrentItem();
                // Moves forward one virtual page; because the adapter's count is huge and pages
                // are picked by position modulo size, stepping past the last real item shows the
                // first again.
                view.viewPager.setCurrentItem(++currentItem);
                if (!view.isStop) {
                    // Re-posting itself is the whole timer: each tick schedules the next one only
                    // while not paused.
                    sendEmptyMessageDelayed(SLIDER_SCROLL_WHAT, AUTO_SLIDER_DURATION);
                }
            }
        }
    }

    public HeaderSlidePagerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HeaderSlidePagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeaderSlidePagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout and the lookups search
     * the inflated children.
     */
    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.header_slide_pager_view, this, true);
        viewPager = view.findViewById(R.id.viewPager1);
        viewPager.setOnPageChangeListener(this);
        layoutDot = view.findViewById(R.id.layoutDot);

        // Must exist before loadListenInfos runs, because addDots clears and refills it.
        dotViews = new ArrayList<>();

        loadListenInfos();
        fetchDailySentenceIfNeeded();
    }

    /**
     * Synchronized on this view, so two rebuilds called from different threads cannot interleave.
     */
    private synchronized void loadListenInfos() {
        List<ListenInfo> listenInfos4Display = new ArrayList<>();

        List<ListenInfo> category4Infos = ListenInfoRepository.getInstance().getCategory4ListenInfos();
        // Fills the slots left out of seven with daily sentences: with 3 category-4 items, 7 - 3 =
        // 4 sentences are requested.
        int dailySentenceCnt = 7 - category4Infos.size();
        List<ListenInfo> listenInfos = DailySentenceStore.getInstance().getListenInfos(dailySentenceCnt);
        // Daily sentences are added first and category-4 items after them, so the first page and
        // first dot belong to a daily sentence whenever any exist.
        if (listenInfos != null && !listenInfos.isEmpty()) {
            listenInfos4Display.addAll(listenInfos);
        }
        listenInfos4Display.addAll(category4Infos);

        Logger.debug("kangyi1:" + listenInfos4Display.size());

        // Any shortfall from seven items marks the banner so reloadIfNeeded will try again later.
        if (listenInfos4Display.size() < 7) {
            this.needsReload = true;
        } else {
            this.needsReload = false;
        }

        // onPageSelected reduces positions modulo itemCount, so it must equal the number of dots
        // built below.
        itemCount = listenInfos4Display.size();

        // With nothing to show the view is hidden and the method returns before touching the dots
        // or the adapter.
        if (listenInfos4Display.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);

        addDots(listenInfos4Display.size());
        setupAdapter(listenInfos4Display);
    }

    /**
     * Rebuilds the indicator row from scratch: each dot is 3dp square with a 3dp right margin and
     * starts white, and onPageSelected recolours the current one.
     */
    public void addDots(int count) {
        layoutDot.removeAllViews();
        dotViews.clear();

        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(getContext(), 3.0F),
                DisplayUtil.dpToPx(getContext(), 3.0F)
        );
        dotParams.setMargins(0, 0, DisplayUtil.dpToPx(getContext(), 3.0F), 0);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setBackgroundResource(R.drawable.cycle_white);

            layoutDot.addView(dot, dotParams);
            dotViews.add(dot);
        }
    }

    /**
     * Installs a fresh adapter and restarts the tick chain; removing queued ticks first keeps a
     * single chain, since two chains would advance two pages per interval.
     */
    public void setupAdapter(List<ListenInfo> infos) {
        Logger.debug("kangyi2:" + infos.size());
        SlidePagerAdapter adapter = new SlidePagerAdapter(getContext(), infos);
        viewPager.setAdapter(adapter);
        // Starts deep in the virtual range so the user can also swipe backwards; size*1000 is a
        // multiple of size, so with 7 items it is 7000, and 7000 % 7 = 0 shows the first item.
        viewPager.setCurrentItem(infos.size() * 1000);
        mHandler.removeMessages(SLIDER_SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SLIDER_SCROLL_WHAT, AUTO_SLIDER_DURATION);
    }

    public void pauseAutoScroll() {
        isStop = true;
        mHandler.removeMessages(SLIDER_SCROLL_WHAT);
    }

    public void resumeAutoScroll() {
        // Clears any queued tick before posting, so repeated resumes never stack parallel chains.
        mHandler.removeMessages(SLIDER_SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SLIDER_SCROLL_WHAT, AUTO_SLIDER_DURATION);
        isStop = false;
    }

    public void reloadIfNeeded() {
        // Rebuilds only when the last load came up short of seven items; a full banner is left as
        // is.
        if (needsReload) {
            loadListenInfos();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual position back to a real index: position 7003 with 7 items gives 7003 %
        // 7 = 3, which lights dot 3 teal and turns every other dot white.
        int index = position % itemCount;
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == index) {
                dotViews.get(i).setBackgroundResource(R.drawable.cycle_teal);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.cycle_white);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Presents the list as an effectively endless strip: virtual position p shows infoList[p %
     * size], each page view is created on demand and removed from the container when the pager
     * drops it.
     */
    public static class SlidePagerAdapter extends PagerAdapter {

        public List<ListenInfo> infoList;
        public Context context;

        public SlidePagerAdapter(Context context, List<ListenInfo> infos) {
            this.context = context;
            this.infoList = infos;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE virtual pages let the pager scroll forward without reaching an
            // end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            TopSlideView slideView = new TopSlideView(context);
            slideView.bindListenInfo(infoList.get(position % infoList.size()));
            slideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the virtual index captured when this page was created; openItem
                    // reduces it modulo the list size.
                    openItem(position, v);
                }
            });
            container.addView(slideView);
            return slideView;
        }

        /**
         * Items with an empty URL open the daily English screen, and the rest open their URL in
         * the browser fragment. Both cases replace the screen through the activity's support
         * fragment manager, so the adapter's context must be an AppCompatActivity.
         */
        private void openItem(int position, View v) {
            ListenInfo info = infoList.get(position % infoList.size());
            if (TextUtils.isEmpty(info.getUrl())) {
                DailyEnglishFragment fragment = DailyEnglishFragment.newInstance();
                FragmentUtils.replaceFullscreenFragment(
                        ((AppCompatActivity)context).getSupportFragmentManager(),
                        fragment
                );
            } else {
                BrowserFragment fragment = BrowserFragment.newInstance(info.url);
                FragmentUtils.replaceFullscreenFragment(
                        ((AppCompatActivity)context).getSupportFragmentManager(),
                        fragment
                );
            }

        }
    }

    public void loadDailySentence(int i) {
        Logger.debug("loadDailySentence.i:" + i);
        // Today's key is the current date formatted as eight digits, yyyyMMdd; if the store
        // already holds a sentence for it no request is made.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (DailySentenceStore.getInstance().getSentence(date) != null) {
            return;
        }

        String url = ApiConfig.getBaseUrl() + "/v2/daily_english.php";
        HttpRequest request = new HttpRequest(url);
        // Only an empty store adds top_num=100 to the request; otherwise the request carries no
        // parameters.
        if (!DailySentenceStore.getInstance().hasRecords()) {
            request.addParam("top_num", "100");
        }
        // onResult parses and stores the rows, onSuccess notifies AppReceiver and schedules a
        // rebuild, and errors are ignored.
        HttpClient.execute(request, new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(String result) {
                Logger.debug("currentThreadId1: " + Thread.currentThread().getId());
                // Empty bodies are ignored; a body that is not valid JSON is caught below, and one
                // without a non-empty result array stores nothing.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Logger.debug("daily english result:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.optJSONArray("result");
                    if (array != null && array.length() > 0) {
                        // Each array element becomes one row with the time_stamps, sentence and
                        // hot_words keys, where missing fields become empty strings through
                        // optString; all rows go to the store in one insertAll call.
                        List<ContentValues> values = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObj = array.getJSONObject(i);
                            String timestamp = jsonObj.optString("time_stamps");
                            String sentence = jsonObj.optString("sentence");
                            String hotWords = jsonObj.optString("hot_words");
                            ContentValues value = new ContentValues();
                            value.put("time_stamps", timestamp);
                            value.put("sentence", sentence);
                            value.put("hot_words", hotWords);
                            values.add(value);
                        }
                        DailySentenceStore.getInstance().insertAll(values);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                Logger.debug("currentThreadId2: " + Thread.currentThread().getId());

                //send daily english notification
                Intent intent = new Intent(BaseApp.instance, AppReceiver.class);
                intent.setAction("com.leo.kang.cetfour.DAILY_ENGLISH_NOTIFICATION");
                BaseApp.instance.sendBroadcast(intent);

                Logger.debug("send: ACTION_CET4_DAILY_ENGLISH_NOTIFICATION");
                // Waits one second, then rebuilds the pages from the store on the handler's
                // thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadListenInfos();
                    }
                }, 1000);

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void fetchDailySentenceIfNeeded() {
        // Fetches only when the store reports no record for today; initView calls this once after
        // the first load.
        if (!DailySentenceStore.getInstance().hasTodayRecord()) {
            this.loadDailySentence(4); //今日毎日一句
        }
    }
}
