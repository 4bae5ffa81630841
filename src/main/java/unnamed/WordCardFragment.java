package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.adapter.WordsDetailsPagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Today's recitation: the plan's words (PushStatsHelper.shuffledIds) from its position on, as
 * many as are left of the day's count, one word card each. A word the user knows or adds to the
 * new words moves the plan on by one and updates today's learning record (word count and study
 * time).
 */
public class WordCardFragment extends WordVoiceFragment implements OnWordSelectedListener {
    public RefreshCallback refreshCallback;
    public StudyPlan plan;
    public List<String> words;
    public Set<String> learnedWords = new HashSet<>();
    public ViewPager viewPager;
    public TextView pageCountText;
    public TextView progressText;
    public ProgressBar progressBar;
    public String today;
    public int learnedCount;
    public long studyTime;
    public long startTime;

    public static WordCardFragment newInstanceWithCallback(RefreshCallback callback) {
        WordCardFragment fragment = new WordCardFragment();
        fragment.refreshCallback = callback;
        return fragment;
    }

    public void updateProgress() {
        pageCountText.setText("今日 " + learnedCount + "/" + plan.getDayWordCount());
        progressText.setText("已背 " + plan.getCompleteWordCount());
        progressBar.setMax(plan.getDayWordCount());
        progressBar.setProgress(learnedCount);
    }

    /**
     * Counts the word once, saves the plan position and today's record, then shows the next card
     * or, after the last one, goes back.
     */
    public void learnWord(String wordId) {
        // Set.add returns false for a word already counted, so returning to a card never counts it
        // twice.
        if (learnedWords.add(wordId)) {
            learnedCount++;
            // completeWordCount is also where the next slice of words starts, so each learned word
            // moves it on by one.
            plan.setCompleteWordCount(plan.getCompleteWordCount() + 1);
            StudyPlanManager.getInstance().updatePlan(plan);
            long now = System.currentTimeMillis();
            // Time since the previous learned word, or since the screen opened, is added to
            // today's total.
            studyTime += now - startTime;
            startTime = now;
            StudyRecordDao.getInstance().saveRecord(learnedCount, studyTime, today);
            updateProgress();
        }
        // The day ends once every word of today's slice is learned, whichever page it sat on.
        if (learnedWords.size() < words.size()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            Toast.makeText(context, "今日单词已背完", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onConfirmTextChanged(String wordId) {
        learnWord(wordId);
    }

    @Override
    public void onTitleChanged(String wordId) {
        WordDatabase.getInstance().updateNewWordFlag(wordId, "1");
        Toast.makeText(context, R.string.add_new_words_tips, Toast.LENGTH_SHORT).show();
        learnWord(wordId);
    }

    /**
     * Other selection events count nothing and leave the plan unchanged.
     */
    @Override
    public void onCancelTextChanged(String wordId) {
    }

    @Override
    public void onPositionSelected(int position) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(container, R.layout.words_pager_activity);
        pageCountText = findViewById(R.id.tvCurrentDivTotal);
        progressText = findViewById(R.id.tvProgress);
        progressBar = findViewById(R.id.progressBar);
        viewPager = findViewById(R.id.pager);

        plan = StudyPlanManager.getInstance().getPlan(WordStatsSync.getWordType());
        today = DateUtils.formatDate(new Date());
        learnedCount = StudyRecordDao.getInstance().getNumByTimeStamps(today);
        studyTime = StudyRecordDao.getInstance().getDurationByTimeStamps(today);
        startTime = System.currentTimeMillis();
        // The book's fixed-seed order, the same order the completed-words list follows.
        List<String> allWords = PushStatsHelper.shuffledIds;
        // For example, 120 complete, 35 a day and 10 already learned today gives indices 120 to
        // 144, which is 25 cards. Both ends are clamped to the list size.
        int from = Math.min(plan.getCompleteWordCount(), allWords.size());
        int to = Math.min(from + Math.max(plan.getDayWordCount() - learnedCount, 0), allWords.size());
        words = new ArrayList<>(allWords.subList(from, to));

        viewPager.setAdapter(new WordsDetailsPagerAdapter(getChildFragmentManager(), words, this));
        updateProgress();
        // When nothing is left for today, the screen pops itself right after it is built.
        if (words.isEmpty()) {
            Toast.makeText(context, "今日单词已背完", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The word home screen shows the new plan position and today's record on return.
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
        super.onDestroyView();
    }
}
