/*
 * Base RecyclerView adapter that keeps an in-memory item list and leaves view creation and binding
 * to subclasses through createItemView and bindItem. onCreateViewHolder stores each holder as its
 * item view's tag and attaches one shared click handler to every item view. On a click, the
 * handler reads the holder back from the tag and passes its adapter position and item id to the
 * listener from setOnItemClickListener, if one is set. The adapter itself only appends items, and
 * it sends the matching insert notification after each append.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    private OnItemClickListener clickListener;
    private List<T> items = new ArrayList<>();
    /**
     * The handler looks up clickListener on every click, so setOnItemClickListener works whether
     * it is called before or after views are created.
     */
    private BaseListAdapter.ItemClickHandler internalClickListener;

    public BaseListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        internalClickListener = new ItemClickHandler() {
            @Override
            public void onItemClick(int position, long id) {
                if (getClickListener(BaseListAdapter.this) != null) {
                    getClickListener(BaseListAdapter.this).onItemClick(position, id);
                }
            }
        };
    }

    /**
     * Static accessor that lets the anonymous handler read the private listener of the adapter it
     * belongs to.
     */
    public static BaseListAdapter.OnItemClickListener getClickListener(BaseListAdapter adapter) {
        return adapter.clickListener;
    }

    public abstract RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, T data, int position);

    public void addItems(List<T> data) {
        if (data != null && data.size() > 0) {
            items.addAll(data);
            // The insert starts at the new size minus the added count. For example, 3 items plus 2
            // more notify an insert at position 3 with count 2.
            notifyItemRangeInserted(items.size() - data.size(), data.size());
        }
    }

    public final void addItem(T obj) {
        if (obj != null) {
            items.add(obj);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Returns the live backing list, so changes made through it skip the adapter's notifications.
     */
    public final List<T> getItems() {
        return items;
    }

    public final T getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < items.size() ? this.items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createItemView(parent, viewType);
        // A null holder from a subclass is returned unchanged, with no tag or click handler.
        if (holder != null) {
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(internalClickListener);
        }
        return holder;
    }

    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }

    public abstract static class ItemClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition can be RecyclerView.NO_POSITION while a layout change is pending,
            // and that value is passed on as it is.
            onItemClick(holder.getAdapterPosition(), holder.getItemId());
        }

        public abstract void onItemClick(int position, long id);
    }
}
