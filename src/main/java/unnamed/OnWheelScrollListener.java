/*
 * Callbacks for the start and end of scrolling on a WheelView.
 */
package unnamed;

import com.jzxiang.pickerview.wheel.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
