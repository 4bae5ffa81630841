package unnamed;

public interface CardClickListener {
	/**
	 * handle long click event for given card
	 */
	boolean onItemLongClick(int position);

	/**
	 * Receives the position recorded on the holder at its last bind.
	 */
	void onItemClick(int position);
}
