/*
 * Base RecyclerView adapter whose items list mixes content objects with ad objects that subclasses
 * render as rows. Ads are inserted at a given index, which shifts every later item down by one.
 * Neither add method calls a notify method, but removeAd does. Row ids come from each item's
 * hashCode.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;
import java.util.TreeSet;

public abstract class AdRecyclerAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Holds both content entries and ad objects; positions here are adapter positions.
     */
    public List<Object> items;

    public static final int TYPE_AD = 0;
    public static final int TYPE_NORMAL = 1;
    public CardClickListener itemListener;

    /**
     * 追加广告
     *
     * @param idx   广告位
     * @param adView 广告view
     */
    public void addExpressAd(int idx, NativeExpressADView adView) {
        // Only indexes in [0, size) are accepted, so an ad cannot be appended after the last item
        // and nothing is inserted into an empty list.
        if (idx < 0 || idx >= items.size()) {
            return;
        }
        if (adView != null) {
            // The same view instance is never inserted twice.
            if (!items.contains(adView)) {
                items.add(idx, adView);
            }
        }
    }

    private TreeSet adPositions = new TreeSet();

    public void addUnifiedAd(final NativeUnifiedADData adData, int idx) {
        if (null == adData) {
            return;
        }
        if (idx < 0 || idx >= items.size()) {
            return;
        }
        items.add(idx, adData);
        // Records the index as it was at insertion time; later inserts do not update earlier
        // entries.
        adPositions.add(idx);
    }

    //移除广告
    public void removeAd(int idx, NativeExpressADView adView) {
        // Removes by index alone; the adView argument is not used.
        items.remove(idx);
        notifyItemRemoved(idx);
        notifyItemRangeChanged(0, items.size() - 1);
    }

    public void setOnRecyclerViewListener(CardClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Two items with equal hash codes get the same id; the position is used only while items is
     * null.
     */
    @Override
    public long getItemId(int position) {
        if (items != null) {
            return items.get(position).hashCode();
        }
        return position;
    }
}
