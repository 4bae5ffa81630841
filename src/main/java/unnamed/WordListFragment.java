/*
 * Shows either the daily hot words or the daily sentences cached in DailySentenceStore. Which one
 * is chosen by the "type" argument set through newInstance. When the store has records, they are
 * appended to the inherited adItems list and shown by DailySentenceAdapter. Otherwise the list is
 * hidden. A tap on a daily sentence downloads its voice to a file named after its timestamp. Any
 * other tap opens a share page for that day in a BrowserFragment. A long press on a hot word marks
 * it as a new word in WordDatabase.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;

import java.io.File;
import java.util.ArrayList;

public class WordListFragment extends AdListFragment {

  public String type = null;
  public RecyclerView recyclerView;
  public TextView titleView;
  public ImageButton backButton;
  public LinearLayout loadingLayout;
  public LinearLayoutManager layoutManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    // getArguments must be non-null here, so create this fragment through newInstance.
    type = getArguments().getString("type");
    String title;
    // Every type other than "hot_words" gets the daily-sentence title.
    if ("hot_words".equals(type)) {
      title = "每日热词";
    } else {
      title = "每日一句";
    }
    View view = getRootView(container, R.layout.recyclerview_fragment);
    setActionBarTitle(title);

    recyclerView = findViewById(R.id.recyclerView);
    ViewStub viewStub = findViewById(R.id.viewstub);
    // The stub is inflated before the lookups that follow, so the title, loading and back views
    // are searched after its layout is in place.
    viewStub.inflate();
    titleView = findViewById(R.id.tvTitle);
    titleView.setText(title);
    loadingLayout = findViewById(R.id.loadingPbLayout);
    backButton = findViewById(R.id.btnBack);
    backButton.setOnClickListener(v -> onBackClicked(v));

    ArrayList<DailyItem> records = DailySentenceStore.getInstance().getRecords(type);
    if ((records == null) || (records.size() == 0)) {
      int themeColor = ThemeManager.getInstance(context).getThemeColor();
      String hexString = Integer.toHexString(themeColor);
      if (!TextUtils.isEmpty(hexString) && hexString.length() == 8 && hexString.startsWith("ff")) {
        String substring = hexString.substring(2);

      }
      recyclerView.setVisibility(View.GONE);
    } else {
      // Records are appended, so anything already in adItems stays ahead of them.
      if (adItems == null) {
        adItems = new ArrayList<>();
      }
      adItems.addAll(records);
      recyclerView.setVisibility(View.VISIBLE);
      adapter = new DailySentenceAdapter(context, adItems, type);
      // Stable ids mean the adapter must return a consistent id for each item.
      adapter.setHasStableIds(true);
      adapter.setListener(listener);
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(context);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(new DividerItemDecoration(
        getActivity(), LinearLayoutManager.VERTICAL));
      recyclerView.setAdapter(adapter);
    }
    Context applicationContext = getContext().getApplicationContext();
    SharedPreferences sp = applicationContext.getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
    int mode = sp.getInt("key_app_mode", 0);
    // The default ad loads only when adItems exists, which means either records were added above
    // or the base class already held a list.
    if (adItems != null) {
      loadDefaultAd();
    }
    return view;
  }

  public void shareHotWord(String timestamps) {
    // Hyphens are removed from the timestamp before it is appended as the d query parameter.
    String url = "https://hcapi.dict.cn/api/v1/dict/daily/share?p=5&c=1&d=" + timestamps.replaceAll("-", "");
    FragmentUtils.addFragment(getFragmentManager(), BrowserFragment.newInstance(url));
  }

  /**
   * Adds a hot word that is in the word book to the new words.
   */
  public void saveWord(String word) {
    // The new-word flag is set to "1" only when the word has a non-empty cet4RowId. The toast
    // appears only if that update changed at least one row.
    Word found = WordDatabase.getInstance().findWordByEnglish(word);
    if (!TextUtils.isEmpty(found.cet4RowId) && WordDatabase.getInstance().updateNewWordFlag(found.cet4RowId, "1") > 0) {
      Toast.makeText(context, R.string.add_new_words_tips, Toast.LENGTH_SHORT).show();
    }
  }

  public static WordListFragment newInstance(String type) {
    WordListFragment fragment = new WordListFragment();
    Bundle args = new Bundle();
    args.putString("type", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // The title set in onCreateView is cleared before the view is torn down.
    setActionBarTitle("");
    super.onDestroyView();
  }

  private void onBackClicked(View view) {
    getFragmentManager().popBackStackImmediate();
  }

  /**
   * Positions index adItems, which can hold entries that are not DailyItem. Those entries are
   * ignored by both handlers.
   */
  public CardClickListener listener = new CardClickListener() {
    @Override
    public boolean onItemLongClick(int position) {
      Object item = adItems.get(position);
      DailyItem dailyItem = null;
      if (item instanceof DailyItem) {
        dailyItem = (DailyItem) item;
      }
      if (dailyItem == null) {
        return false;
      }
      String word = dailyItem.wordItem.english;
      if ("hot_words".equals(type)) {
        saveWord(word);
      }
      // Always returns false, so the long-press is never reported as consumed.
      return false;
    }

    @Override
    public void onItemClick(int position) {
      Object item = adItems.get(position);
      DailyItem dailyItem = null;
      if (item instanceof DailyItem) {
        dailyItem = (DailyItem) item;
      }
      if (dailyItem == null) {
        return;
      }

      String sentence = dailyItem.wordItem.english;
      String timeStamps = dailyItem.timeStamps;
      // Only "daily_english" downloads audio, to "<timestamps>.dat" in the .daily_sentence data
      // directory. Every other type opens the share page.
      if ("daily_english".equals(type)) {
        File file = new File(StorageUtil.getAppDataDir(".daily_sentence"), timeStamps + ".dat");
        downloadSentenceVoice(sentence, file);
      } else {
        shareHotWord(timeStamps);
      }
    }
  };
}
