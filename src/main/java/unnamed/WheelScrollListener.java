/*
 * Declares one callback that receives a WheelView and its new int value.
 */
package unnamed;

import com.jzxiang.pickerview.wheel.WheelView;

public interface WheelScrollListener {

    void onWheelChanged(WheelView view, int newValue);
}
