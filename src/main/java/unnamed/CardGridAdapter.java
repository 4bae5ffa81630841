/*
 * Feeds a list of CardItem objects to a grid or list as card views, each showing a background and
 * title in the top text and a subtitle in the bottom text. getView inflates a full or compact card
 * layout, caches the two TextViews in a ViewHolder tag and rebinds them on every call, including
 * for recycled views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

import java.util.List;

public class CardGridAdapter extends BaseAdapter {

    /**
     * Held as passed, not copied; after changing it, notifyDataSetChanged is needed for rows to
     * update.
     */
    public List<CardItem> features;
    public Context context;
    /**
     * 是否使用精简模式
     */
    public boolean smallCard;

    public CardGridAdapter(Context context, List<CardItem> features) {
        this(context, features, false);
    }

    public CardGridAdapter(Context context, List<CardItem> features, boolean smallCard) {
        this.context = context;
        this.features = features;
        this.smallCard = smallCard;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
        if (convertView == null) {
            // smallCard only takes effect here, when a row is first inflated; a recycled
            // convertView keeps the layout it was built with.
            int resId = smallCard ? R.layout.small_feature_card_view : R.layout.feature_card_view;
            convertView = LayoutInflater.from(parent.getContext()).inflate(resId, null, true);
            holder = new ViewHolder();
            holder.bottomText = convertView.findViewById(R.id.tvBottom);
            holder.topText = convertView.findViewById(R.id.tvTop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CardItem item = features.get(position);
        holder.topText.setBackgroundResource(item.backgroundResId);
        holder.topText.setText(item.title);
        holder.bottomText.setText(item.subTitle);
        return convertView;
    }

    public static class ViewHolder {
        public TextView bottomText;
        public TextView topText;
    }

}
