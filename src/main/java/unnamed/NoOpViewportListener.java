package unnamed;

import lecho.lib.hellocharts.model.Viewport;

/**
 * Do nothing {@link ViewportListener}
 * 
 */
public class NoOpViewportListener implements ViewportListener {

	/**
	 * Ignores every viewport change, for use where a listener is required but no reaction is
	 * wanted.
	 */
	@Override
	public void onViewportChanged(Viewport newViewport) {}
}
