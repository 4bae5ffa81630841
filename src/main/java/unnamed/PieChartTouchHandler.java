/*
 * Turns drag and fling gestures on a pie chart into chart rotation, with pinch scaling switched
 * off. A drag rotates the view directly in onScroll. A fling starts the scroller with the current
 * rotation as its y position, and each computeScroll call while the scroller runs copies its y
 * back as the rotation. Events reach the gesture detector only while touch is enabled, and onDown
 * stops any fling in progress.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.widget.ScrollerCompat;

import lecho.lib.hellocharts.view.PieChartView;

public class PieChartTouchHandler extends PieChartBaseTouchHandler {
    public static final int ROTATION_FACTOR = 4;

    private boolean touchEnabled = true;
    
	public ScrollerCompat scroller;
	
	public PieChartView chartView;
	
	public PieChartTouchHandler(Context context, PieChartView chartView) {
	    super(context, chartView);
	    this.chartView = chartView;
	    this.scroller = ScrollerCompat.create(context);
        gestureDetector = new GestureDetector(context, new RotationGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        zoomEnabled = false;
	}

    /**
     * Static form of isTouchEnabled, used by the inner gesture listeners.
     */
    public static boolean isInputEnabled(PieChartTouchHandler chartTouchHandler) {
        return chartTouchHandler.touchEnabled;
    }

    @Override
    public boolean computeScroll() {
	    // While touch is disabled, a running fling is not applied to the chart; the method returns
	    // false in every branch.
	    if (!touchEnabled) return false;

	    if (scroller.computeScrollOffset()) {
			chartView.setChartRotation(scroller.getCurrY(), false);

			return false;
		} else {
			return false;
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler sees every event, even with touch disabled; the result is true if
        // either it or the gesture detector handled the event.
        boolean needsInvalidate = super.onTouchEvent(event);

        if (touchEnabled) {
            if (this.gestureDetector.onTouchEvent(event) || needsInvalidate) {
                needsInvalidate = true;
            }
        }
        return needsInvalidate;
    }

    // Methods
    public boolean isTouchEnabled() {
        return touchEnabled;
    }
	
	public void setTouchEnabled(boolean isEnabled) {
		touchEnabled = isEnabled;
	}

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }
    }

    public class RotationGestureListener extends GestureDetector.SimpleOnGestureListener {
        private RotationGestureListener() {
        }

        /**
         * Magnitude of (x0, y0), signed by the cross product of the touch offset (x1, y1) with it,
         * so the same motion gives opposite signs on opposite sides of the centre; e.g. (3, 4) at
         * offset (10, 0) gives 5 × sign(-0·3 + 10·4) = +5.
         */
        private float computeAngle(float x0, float y0, float x1, float y1) {
            return (float) Math.sqrt(x0 * x0 + y0 * y0) * Math.signum(-y1 * x0 + x1 * y0);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Aborting the scroller lets a touch stop a fling in progress; returning true lets
            // onTouchEvent report the down event as handled.
            if (isInputEnabled(PieChartTouchHandler.this)) {
                scroller.abortAnimation();
                return true;
            } else {
                return false;
            }

        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isInputEnabled(PieChartTouchHandler.this)) {
                RectF circleOval = chartView.getCircleOval();
                float cx = circleOval.centerX();
                float cy = circleOval.centerY();

                float angle = computeAngle(velocityX, velocityY, e2.getX() - cx, e2.getY() - cy);

                scroller.abortAnimation();
                // The cast binds before the division, so an angle of 1000.7 becomes 1000 / 4 = 250
                // as the y velocity; x is pinned at 0 and y is unbounded.
                scroller.fling(0, chartView.getChartRotation(), 0, (int) angle / ROTATION_FACTOR, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isInputEnabled(PieChartTouchHandler.this)) {

                RectF circleOval = chartView.getCircleOval();
                float cx = circleOval.centerX();
                float cy = circleOval.centerY();
                float angle = computeAngle(distanceX, distanceY, e2.getX() - cx, e2.getY() - cy);
                // A drag giving angle 10 turns the chart back by (int) 10 / 4 = 2; integer
                // division drops remainders, so any angle with magnitude below 4 leaves the
                // rotation unchanged.
                chartView.setChartRotation(chartView.getChartRotation() - (int) angle / ROTATION_FACTOR, false);
                return true;
            } else {
                return false;
            }
        }
    }
}
