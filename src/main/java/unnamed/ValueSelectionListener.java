package unnamed;

/**
 * Reports selections on line points and columns, with series and value indexes.
 */
public interface ValueSelectionListener extends OnValueSelectListener {
	
	public void onPointSelected(int lineIndex, int pointIndex, PointValue value);

	public void onColumnSelected(int columnIndex, int valueIndex, ColumnValue value);
}
