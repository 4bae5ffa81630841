/*
 * A RecyclerView adapter base whose list holds content items and ad objects side by side as plain
 * Objects. The two add methods insert express ad views or unified ad data at an index among the
 * existing items. Item ids come from each element's hashCode. One VideoOption is built lazily and
 * then shared. setItems must be called before adding ads, because both add methods read
 * items.size(). Subclasses supply view creation, binding and the count.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;
import java.util.TreeSet;

public abstract class BaseAdAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Holds the indices at which unified ads were inserted, kept in sorted order by the TreeSet;
     * express ads are not recorded here.
     */
    private TreeSet adPositions = new TreeSet<>();
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_AD = 1;
    public VideoOption videoOption = null;
    public List<Object> items;
    public CardClickListener clickListener;

    @Override
    public long getItemId(int position) {
        // Hashing the element lets an item keep its id while inserted ads shift its index; with no
        // list, the position itself is the id.
        if (items != null) {
            return items.get(position).hashCode();
        }
        return position;
    }

    public void addExpressAd(int position, NativeExpressADView adView) {
        // The index must fall inside the current list, so an ad can't be appended at the end: with
        // 5 items, position 5 is rejected.
        if (position >= 0 && position < items.size() && adView != null) {
            // contains uses equals, so the same ad object is never inserted twice.
            if (!items.contains(adView)) {
                this.items.add(position, adView);
            }
        }
    }

    public void addUnifiedAd(NativeUnifiedADData adData, int position) {
        if (position >= 0 && position < items.size() && adData != null) {
            if (!items.contains(adData)) {
                this.items.add(position, adData);
                // The stored index is the one at insertion time; later inserts in front of it do
                // not update it.
                adPositions.add(position);
            }
        }
    }

    public List<Object> getItems() {
        return items;
    }

    public VideoOption getVideoOption() {
        if (videoOption == null) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(true);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(false);
            // Built on the first call and cached, so later calls return the same options.
            videoOption = builder.build();
        }
        return videoOption;
    }

    public void removeItem(int position, NativeExpressADView adView) {
        items.remove(position);
        // The removal notice animates the row away; the range change that follows asks the rows
        // after it to rebind.
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, items.size() - 1);
    }

    public void setItems(List<Object> items) {
        // Keeps the caller's list itself, so later edits through either reference are seen by the
        // adapter.
        this.items = items;
    }

    public void setListener(CardClickListener listener) {
        this.clickListener = listener;
    }
}
