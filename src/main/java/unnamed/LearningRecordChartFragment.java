/*
 * Shows the user's recent study records as two column charts, seconds studied and words learned,
 * with one column per record, plus three summary totals. onCreateView inflates the layout and its
 * view stub, looks up the views, wires the back and header clicks, and then starts
 * LoadRecordsTask. That task asks StudyRecordDao for recent records and, when the list is
 * non-empty, passes it to both chart renderers and to showTotals. The chart and text view fields
 * are set in onCreateView and are dereferenced by the renderers, so rendering depends on that
 * setup having run first.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.leo.kang.cetfour.R;
import com.leo.kang.task.AbsTask;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class LearningRecordChartFragment extends WordVoiceFragment {
    public TextView titleView;

    // 天
    public TextView dayView;

    // 学习量
    public TextView totalCountView;

    // 学习时长
    public TextView totalDurationView;

    public ImageButton backButton;

    public View headerView;

    /**
     * Assigned in onCreateView; renderDurationChart dereferences it without a null check.
     */
    private ColumnChartView durationChart;
    private ColumnChartData durationChartData;

    private ColumnChartView countChart;
    public ColumnChartData countChartData;

    /**
     * Static entry point that only forwards to the instance renderer, so code holding a fragment
     * reference can redraw the chart.
     */
    public static void refreshDurationChart(LearningRecordChartFragment fragment, List<StudyRecord> records) {
        fragment.renderDurationChart(records);
    }

    /**
     * Builds one single-subcolumn column per record, in list order, so column i and x-axis value i
     * describe the same record; an empty list yields a chart with no columns.
     */
    private void renderDurationChart(List<StudyRecord> records){
        int numSubcolumns = 1;
        int numColumns = records.size();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // The duration is divided by 1000 to match the seconds unit named on the y-axis.
                values.add(new SubcolumnValue(records.get(i).getDuration() / 1000, ChartUtils.pickColor()));
            }

            // The label keeps the timestamp from index 8 onward, so a 10-character timestamp gives
            // a 2-character label; a timestamp shorter than 8 characters makes substring throw.
            axisXValues.add(new AxisValue(i).setLabel(records.get(i).getTimeStamps().substring(8)));

            //put column
            columns.add(new Column(values).setHasLabelsOnlyForSelected(true));
        }

        // A new data object replaces the previous one on every render rather than updating it.
        durationChartData = new ColumnChartData(columns);

        // setMaxLabelChars(2) reserves axis label room for two characters, matching the
        // two-character date labels.
        durationChartData.setAxisXBottom(new Axis(axisXValues).setName("日期").setTextSize(12).setHasLines(true).setTextColor(Color.BLACK).setHasTiltedLabels(true).setMaxLabelChars(2));
        durationChartData.setAxisYLeft((new Axis()).setName("学习时长(s)").setTextSize(12).setHasLines(true).setTextColor(Color.BLACK).setMaxLabelChars(2));

        durationChart.setColumnChartData(durationChartData);
        durationChart.setOnValueTouchListener(new ChartValueTouchListener());

        durationChart.setValueSelectionEnabled(true);

        // Zooming is limited to the x-axis, so many columns can be spread out while the value
        // scale stays fixed.
        durationChart.setZoomType(ZoomType.HORIZONTAL);
    }

    public static void refreshCountChart(LearningRecordChartFragment fragment, List<StudyRecord> records) {
        fragment.renderCountChart(records);
    }

    /**
     * Mirrors renderDurationChart but plots getNum unscaled, for the word-count chart.
     */
    private void renderCountChart(List<StudyRecord> records){
        int numSubcolumns = 1;
        int numColumns = records.size();
        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                values.add(new SubcolumnValue(records.get(i).getNum(), ChartUtils.pickColor()));
            }

            axisXValues.add(new AxisValue(i).setLabel(records.get(i).getTimeStamps().substring(8)));

            //put column
            columns.add(new Column(values).setHasLabelsOnlyForSelected(true));
        }

        countChartData = new ColumnChartData(columns);

        countChartData.setAxisXBottom(new Axis(axisXValues).setName("日期").setTextSize(12).setHasLines(true).setTextColor(Color.BLACK).setHasTiltedLabels(true).setMaxLabelChars(2));
        countChartData.setAxisYLeft((new Axis()).setName("学习数量(个)").setTextSize(12).setHasLines(true).setTextColor(Color.BLACK).setMaxLabelChars(2));

        countChart.setColumnChartData(countChartData);
        countChart.setOnValueTouchListener(new ChartValueTouchListener());

        countChart.setValueSelectionEnabled(true);

        countChart.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Toasts the selected value using getActivity, so it needs the fragment to be attached when a
     * column is tapped.
     */
    public class ChartValueTouchListener implements ColumnChartOnValueSelectListener {

        private ChartValueTouchListener() {}

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            Toast.makeText(getActivity(), "Selected: " + value, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {}

    }

    public static LearningRecordChartFragment newInstance() {
        return new LearningRecordChartFragment();
    }

    /**
     * Sums duration into a long before converting to seconds. day counts records rather than
     * distinct dates, so three records show 3 days even if two share a date.
     */
    public void showTotals(List<StudyRecord> records) {
        int totalNum = 0;
        long totalDuration = 0;
        int day = 0;
        for (StudyRecord record : records) {
            totalDuration += record.getDuration();
            totalNum += record.getNum();
            day += 1;
        }
        String totalDurationStr = "总时长\n\n" + totalDuration/1000 + " 秒";
        String totalNumStr = "总词数\n\n" + totalNum + " 个";
        String dayStr = "总天数\n\n" + day + " 天";

        dayView.setText(dayStr);
        totalDurationView.setText(totalDurationStr);
        totalCountView.setText(totalNumStr);
    }

    public class LoadRecordsTask extends AbsTask<String,Integer,List<StudyRecord>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public List<StudyRecord> doInBackground(String... params) {
            // Passes 7 to the DAO; the returned list drives both charts and the totals as-is.
            return StudyRecordDao.getInstance().getRecentRecords(7);
        }

        @Override
        public void onPostExecute(List<StudyRecord> result) {
            super.onPostExecute(result);
            // A null or empty result leaves the charts, totals and title untouched.
            if (result == null) {
                return;
            }
            if (result.isEmpty()) {
                return;
            }
            refreshDurationChart(LearningRecordChartFragment.this, result);
            refreshCountChart(LearningRecordChartFragment.this, result);
            showTotals(result);
            // titleView comes from findViewById and may be null, hence the guard.
            if (titleView != null) {
                titleView.setText("学习记录");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the inherited context before getRootView and the view lookups run.
        context = getActivity();
        View rootView = getRootView(container, R.layout.learning_record_chart_fragment);
        // The stub is inflated before the lookups below so that views it adds can be found.
        ViewStub stub = findViewById(R.id.viewstub);
        stub.inflate();

        titleView = findViewById(R.id.tvTitle);
        dayView = findViewById(R.id.tvDay);
        totalCountView = findViewById(R.id.tvTotalNum);
        totalDurationView = findViewById(R.id.tvTotalDuration);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops immediately so the previous fragment shows as soon as the button is tapped.
                getFragmentManager().popBackStackImmediate();
            }
        });

        countChart = findViewById(R.id.numChat);
        durationChart = findViewById(R.id.durationChart);

        // Tapping the header swaps this screen for the full-screen LearningRecordFragment.
        findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.replaceFullscreenFragment(getFragmentManager(), LearningRecordFragment.newInstance());
            }
        });

        // Started last, after both chart views are assigned, because onPostExecute renders into
        // them.
        new LoadRecordsTask().execute();
        return(rootView);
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
