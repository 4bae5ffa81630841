package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.jzxiang.pickerview.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮条目回收器
 */
public class WheelRecycler {
    // 缓存的有效条目View
    private List<View> itemViews;
    // Cached empty items view
    private List<View> recycledViews;
    // wheel view
    private WheelView wheelView;

    /**
     * Constructor
     *
     * @param wheelView the wheel view
     */
    public WheelRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Appends the view to cache.
     *
     * @param view  the view, not null
     * @param cache the cache, may be null
     * @return the link list
     */
    private List<View> appendView(View view, List<View> cache) {
        // Creates the list on first use, so callers must keep the returned reference.
        if(cache == null)
            cache = new LinkedList<>();
        cache.add(view);
        return cache;
    }

    /**
     * Polls the first cached view.
     *
     * @param cache the cache, may be null
     * @return the cached view or null if nothing cached
     */
    private View pollFirstView(List<View> cache) {
        // Takes from the head, so cached views are reused first in, first out; returns null when
        // the cache is empty or was never created.
        if(cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }

    /**
     * Caches the view as an item view or as an empty item view.
     */
    private void recycleView(View view, int position, int emptyItemResource) {
        int index;
      
        int count = wheelView.getViewAdapter().getItemsCount();
        // Views for valid positions, or any position when isCyclic() is true, go to the item cache; the
        // rest go to the empty-item cache.
        if ( !(position < 0 || position >= count) || wheelView.isCyclic()) {   // 当前条目有效或循环模式
            // Wraps negative positions into range; for example count 10 and position -3 become 7.
            while (position < 0) {
                position += count;
            }

            index = position % count;
            
            itemViews = appendView(view, itemViews);   // 缓存有效条目
        } else {
            recycledViews = appendView(view, recycledViews);    // 缓存空条目
        }
    }

    /**
     * Clears wheel cache.
     */
    public void clearViews() {
        if(itemViews != null)
            itemViews.clear();
        if(recycledViews != null)
            recycledViews.clear();
    }

    /**
     * Gets cached empty item view.
     *
     * @return the cached view or null if nothing cached
     */
    public View getRecycledView() {
        return pollFirstView(recycledViews);
    }

    /**
     * Gets cached item view.
     *
     * @return the cached view or null if nothing cached
     */
    public View getItemView() {
        return pollFirstView(itemViews);
    }

    /**
     * Removes and caches the child views whose positions are outside the filter.
     *
     * @return the new first item index
     */
    public int recycleViews(LinearLayout wheelViewsGroup, int firstItem, IndexFilter indexFilter, int emptyItemResID) {
        View view;
        int j = 0;
        int currentItem = firstItem;
        // j advances only when a child is kept, because removeViewAt shifts the later children
        // down into slot j.
        while (j < wheelViewsGroup.getChildCount()) {
            if (!indexFilter.contains(currentItem)) {
                view = wheelViewsGroup.getChildAt(j);
                recycleView(view, currentItem, emptyItemResID);
                wheelViewsGroup.removeViewAt(j);
                // firstItem grows only while children are removed from the head, so the returned
                // value is the position of the first child that remains.
                if (j == 0)
                    ++firstItem;
            } else {
                j++;
            }
            currentItem++;
        }
        return firstItem;
    }

}
