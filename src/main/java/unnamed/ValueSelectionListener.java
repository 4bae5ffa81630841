/*
 * Chart selection callback that reports a selected line point or column subvalue by index and
 * inherits deselection from the library listener.
 */
package unnamed;

import lecho.lib.hellocharts.listener.OnValueDeselectListener;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;

public interface ValueSelectionListener extends OnValueDeselectListener {
	
	public void onPointSelected(int lineIndex, int pointIndex, PointValue value);

	public void onColumnSelected(int columnIndex, int valueIndex, SubcolumnValue value);
}
