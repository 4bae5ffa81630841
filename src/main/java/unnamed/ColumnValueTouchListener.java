package unnamed;

/**
 * Touch listener for columns chart.
 */
public interface ColumnValueTouchListener extends ChartValueListener {

    /**
     * Gives the indexes of the touched column and subcolumn, with its value.
     */
    void onValueSelected(int columnIndex, int subcolumnIndex, ColumnValue value);
}
