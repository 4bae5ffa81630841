/*
 * Holds a pie chart's slices and start angle, and passes animation update and reset calls on to
 * every slice. Setters return this for chaining, and a null slice list is replaced by an empty one
 * so iteration never meets null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PieChartData extends AbstractChartData {

    public static final float DEFAULT_VALUE = 0;
    private List<DataSeries> slices = new ArrayList<DataSeries>();
    private float startAngle = 0;

    public PieChartData() {
        super();
    }

    public PieChartData(List<DataSeries> slices) {
        super();
        setSlices(slices);
    }

    /**
     * Builds a new list that wraps each source slice in a new DataSeries, so this copy's list is
     * not shared with the source.
     */
    public PieChartData(PieChartData data) {
        super(data);
        this.startAngle = data.startAngle;
        for (DataSeries slice : data.slices) {
            this.slices.add(new DataSeries(slice));
        }
    }

    /**
     * Sample data: one series whose four points have x 0 to 3 and values 2, 4, 3 and 4.
     */
    public static PieChartData createSample() {
        ArrayList<DataSeries> slices = new ArrayList<DataSeries>(1);
        ArrayList<DataPoint> sliceValues = new ArrayList<DataPoint>(4);

        sliceValues.add(new DataPoint(0, 2f));
        sliceValues.add(new DataPoint(1, 4f));
        sliceValues.add(new DataPoint(2, 3f));
        sliceValues.add(new DataPoint(3, 4f));

        DataSeries slice = new DataSeries(sliceValues);
        slices.add(slice);
        PieChartData data = new PieChartData();
        data.setSlices(slices);
        return data;

    }

    /**
     * A non-null list is stored as given, not copied, so later changes the caller makes to it are
     * seen here.
     */
    public PieChartData setSlices(List<DataSeries> slices) {
        if (null == slices) {
            this.slices = new ArrayList<>();
        } else {
            this.slices = slices;
        }
        return this;
    }

    @Override
    public void update(float scale) {
        for (DataSeries slice : slices) {
            slice.update(scale);
        }
    }

    @Override
    public void reset() {
        for (DataSeries slice : slices) {
            slice.reset();
        }

    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * Get all slices for pie chart.
     */
    public List<DataSeries> getSlices() {
        return slices;
    }

    public PieChartData setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }
}
