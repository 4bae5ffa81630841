/*
 * Implements ViewportChangeListener with an empty callback, so every viewport change passed to it
 * is ignored.
 */
package unnamed;

import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Do nothing {@link ViewportChangeListener}
 * 
 */
public class NoOpViewportListener implements ViewportChangeListener {

	@Override
	public void onViewportChanged(Viewport newViewport) {}
}
