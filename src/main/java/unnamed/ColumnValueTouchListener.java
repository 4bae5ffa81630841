/*
 * Callback for a columns chart: reports the column, subcolumn and value touched, plus deselection
 * through the inherited method.
 */
package unnamed;

import lecho.lib.hellocharts.listener.OnValueDeselectListener;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Touch listener for columns chart.
 */
public interface ColumnValueTouchListener extends OnValueDeselectListener {

    void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value);
}
