/*
 * Fragment that lists study records in a RecyclerView. onCreateView inflates two view stubs, looks
 * up the title, back button, list and loading views, and then starts LoadRecordsTask. That task
 * shows the loading layout, fetches the year's records from StudyRecordDao, hides the loading
 * layout, sets the title and calls showRecords. showRecords attaches a new adapter only when
 * records exist.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;
import com.leo.kang.task.AbsTask;

import java.util.List;

/**
 * 用来显示学习记录的主界面
 */
public class LearningRecordFragment extends WordVoiceFragment {

    public RecyclerView recyclerView;
    public LearningRecordAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView titleView;
    public ImageButton backButton;
    public LinearLayout loadingLayout;
    /**
     * Null until LoadRecordsTask finishes, and set from its result.
     */
    public List<StudyRecord> records;

    public static LearningRecordFragment newInstance() {
        return new LearningRecordFragment();
    }

    /**
     * An empty or null list leaves the RecyclerView as the layout set it, with no adapter.
     */
    public void showRecords() {
        if (records != null && records.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new LearningRecordAdapter(context, records);
            // Stable ids and fixed size are set before setAdapter.
            adapter.setHasStableIds(true);
            adapter.setListener(recordListener);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Both handlers ignore clicks; a long click returns false.
     */
    public CardClickListener recordListener = new CardClickListener() {

        @Override
        public void onItemClick(int position) {

        }

        @Override
        public boolean onItemLongClick(int position) {
            return false;
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // context is assigned before getRootView and before the adapter and layout manager use it.
        context = getActivity();
        View rootView = getRootView(container, R.layout.recyclerview_fragment);
        //view-stub
        ViewStub viewStub = findViewById(R.id.viewstub);
        // Each stub is inflated before its child views are looked up.
        viewStub.inflate();

        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the fragment by popping the back stack immediately.
                getFragmentManager().popBackStackImmediate();
            }
        });

        ViewStub learningRecordStub = findViewById(
                R.id.learningRecordViewStub);
        learningRecordStub.inflate();

        recyclerView = findViewById(R.id.recyclerView);
        loadingLayout = findViewById(R.id.loadingPbLayout);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));

        // Started last, because the task's callbacks use loadingLayout, titleView and
        // recyclerView, which are all assigned above.
        new LoadRecordsTask().execute();

        return rootView;
    }

    public class LoadRecordsTask extends AbsTask<String, Integer, List<StudyRecord>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public List<StudyRecord> doInBackground(String... params) {
            // Takes no input; the String params are not read.
            return StudyRecordDao.getInstance().getYearRecords();
        }

        @Override
        public void onPostExecute(List<StudyRecord> result) {
            super.onPostExecute(result);
            loadingLayout.setVisibility(View.GONE);
            // The result may be null or empty, and showRecords then attaches nothing.
            records = result;
            // Sets the title only if the view was found.
            if (titleView != null) {
                titleView.setText("学习记录");
            }
            showRecords();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
