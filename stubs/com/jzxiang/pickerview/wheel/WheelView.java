// Stand-in for the jzxiang pickerview library's WheelView (not on Maven Central): shows five of the
// adapter's items with the current one in the middle between two lines, moves an item per item
// height dragged, and calls its changing listeners whenever the current item changes.
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jzxiang.pickerview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelChangedListener;

/**
 * Keeps five slots, fixed here though the library's wheel lets the app set how many show, and
 * moves the current item by whole item heights while a finger drags.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final View[] itemViews = new View[VISIBLE_ITEMS];
    private final Paint linePaint = new Paint();
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private float scrollOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xff888888);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range wraps round on a cyclic wheel and is ignored otherwise. The item is
     * set at once, also when animated is asked for.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    private int getItemHeight() {
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (VISIBLE_ITEMS * 36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int middle = VISIBLE_ITEMS / 2;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            int count = viewAdapter.getItemsCount();
            for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
                int index = currentItem + slot - middle;
                if (cyclic) {
                    index = (index % count + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                View item = viewAdapter.getItem(index, itemViews[slot], null);
                itemViews[slot] = item;
                item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, getWidth(), itemHeight);
                canvas.save();
                canvas.translate(0, slot * itemHeight + scrollOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, middle * itemHeight, getWidth(), middle * itemHeight, linePaint);
        canvas.drawLine(0, (middle + 1) * itemHeight, getWidth(), (middle + 1) * itemHeight, linePaint);
    }

    /**
     * Dragging down by one item height shows the item before, dragging up the item after.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = (int) (scrollOffset / getItemHeight());
                if (steps != 0) {
                    scrollOffset -= steps * getItemHeight();
                    setCurrentItem(currentItem - steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger drops the leftover drag offset at once, with no fling and no
                // animated settle onto an item as the library's wheel has.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
