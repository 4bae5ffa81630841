/*
 * Shows the daily sentences in a ViewPager, one page per time stamp from DailySentenceStore, with
 * a percent and count indicator in the header. onCreateView looks up the views, loads the time
 * stamps and builds the pager, in that order. Page changes update currentIndex and redraw the
 * progress text. The page type comes from the "type" argument that the newInstance factories put
 * into the arguments Bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.leo.kang.cetfour.R;

import java.text.DecimalFormat;
import java.util.List;

public class DailyEnglishFragment extends WordVoiceFragment{

    private static final String TAG = "MainActivity";
    public ViewPager viewPager;
    public DailyPagerAdapter pagerAdapter;
    public List<String> timeStamps;
    /**
     * Index of the page being shown; it starts at 0, so the pager opens on the first time stamp.
     */
    public int currentIndex;
    public LinearLayout loadingLayout, markLayout;
    public RelativeLayout progressLayout;
    public TextView titleText, progressText;

    /**
     * Tapping the title pops the back stack at once, returning to the previous screen.
     */
    private void onTitleClick(View view) {
        getFragmentManager().popBackStackImmediate();
    }

    public void initViews(View view) {
        loadingLayout = findViewById(R.id.loadingPbLayout);
        titleText = findViewById(R.id.tvTitle);
        progressText = findViewById(R.id.tvProgress);
        viewPager = view.findViewById(R.id.pager);
        markLayout = findViewById(R.id.layoutMark);
        markLayout.setVisibility(View.GONE);
        progressLayout = findViewById(R.id.progressLayout);
        // The mark layout is hidden and the progress header shown; setupPager hides the mark
        // layout again, together with the loading indicator.
        progressLayout.setVisibility(View.VISIBLE);
        titleText.setOnClickListener((v) -> {
            onTitleClick(v);
        });
    }

    public void loadTimeStamps() {
        timeStamps = DailySentenceStore.getInstance().getTimeStamps();
    }

    public void setupPager() {
        loadingLayout.setVisibility(View.GONE);
        markLayout.setVisibility(View.GONE);
        ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Records the selected page and refreshes the header, so the counter follows every
                // swipe.
                viewPager.setCurrentItem(position);
                currentIndex = position;
                updateProgress();
            }
        };

        // The arguments must hold a "type" entry, which is the case when the fragment comes from
        // one of the newInstance factories.
        pagerAdapter = new DailyPagerAdapter(getChildFragmentManager(), context, timeStamps, getArguments().getString("type"));
        viewPager.setAdapter(pagerAdapter);
        //预加载的页面数
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(simpleOnPageChangeListener);
        viewPager.setCurrentItem(currentIndex);
        updateProgress();
    }

    public void updateProgress() {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // The percentage uses the zero-based index while the counter is one-based: index 2 of 10
        // pages gives "20% | 3/10", and the last of 10 pages shows "90% | 10/10".
        String percentString = decimalFormat.format(((float) currentIndex / timeStamps.size()) * 100) + "% | " + (currentIndex + 1) + "/" + timeStamps.size();
        progressText.setText(percentString);
        titleText.setText("每日一句");
    }

    public static DailyEnglishFragment newInstance() {
        DailyEnglishFragment fragment = new DailyEnglishFragment();
        Bundle bundle = new Bundle();
        // The default factory behaves like newInstance("daily_english").
        bundle.putString("type", "daily_english");
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DailyEnglishFragment newInstance(String type) {
        DailyEnglishFragment fragment = new DailyEnglishFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order is fixed: views must exist and time stamps must be loaded before setupPager
        // reads them.
        View view = getRootView(container, R.layout.layout_daily_english_pager);
        initViews(view);
        loadTimeStamps();
        setupPager();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The action bar subtitle is cleared before the view is torn down.
        setActionBarSubtitle("");
        super.onDestroyView();
    }
}
