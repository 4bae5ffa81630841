/*
 * Getter and setter contract for the bubble chart data a chart uses.
 */
package unnamed;

import lecho.lib.hellocharts.model.BubbleChartData;

public interface BubbleChartDataProvider {

    public BubbleChartData getBubbleChartData();

    public void setBubbleChartData(BubbleChartData data);
}
