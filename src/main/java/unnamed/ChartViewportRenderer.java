/*
 * Maps chart values to screen pixels through the current viewport and reports bound changes to the
 * viewport listener.
 */
package unnamed;

import lecho.lib.hellocharts.model.Viewport;

public class ChartViewportRenderer extends ChartRenderer {

	@Override
	public void setCurrentViewport(Viewport viewport) {
		applyCurrentViewport(viewport);
	}

	@Override
	public float computeRawX(float valueX) {
		// Scales the distance from the viewport's left edge by pixels per unit; with left 0, width
		// 10, content left 50 and width 200, value 5 maps to 50 + 5 × 20 = 150.
		final float pixelOffset = (valueX - currentViewport.left)
				* (contentRect.width() / currentViewport.width());
		return contentRect.left + pixelOffset;
	}

	@Override
	public float computeRawY(float valueY) {
		final float pixelOffset = (valueY - currentViewport.bottom)
				* (contentRect.height() / currentViewport.height());
		// Subtracts from the bottom because screen y grows downward; with bottom 0, height 100,
		// content bottom 500 and height 400, value 25 maps to 500 − 100 = 400.
		return contentRect.bottom - pixelOffset;
	}

	@Override
	public void setViewportBounds(float left, float top, float right,
			float bottom) {
		super.setViewportBounds(left, top, right, bottom);
		// 坐标轴改变时的事件回调
		viewportListener.onViewportChanged(maxViewport);
	}

	@Override
	public Viewport getCurrentViewport() {
		return currentViewport;
	}

}
