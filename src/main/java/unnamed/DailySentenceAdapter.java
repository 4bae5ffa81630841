package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of daily sentences or hot words (DailyItem: English, Chinese, date), with native ads
 * spliced in by AdListFragment; a tap or long press reports the position.
 */
public class DailySentenceAdapter extends BaseAdAdapter<BaseViewHolder> {
    public Context context;
    public String type;

    public DailySentenceAdapter(Context context, List<Object> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof DailyItem ? VIEW_TYPE_ITEM : VIEW_TYPE_AD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == VIEW_TYPE_ITEM ? R.layout.item_daily_sentence : R.layout.item_ad_unified;
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        if (viewType == VIEW_TYPE_ITEM) {
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(v -> clickListener != null && clickListener.onItemLongClick(holder.getAdapterPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView titleView = holder.itemView.findViewById(R.id.tvTitle);
        TextView descView = holder.itemView.findViewById(R.id.tvDesc);
        Object item = items.get(position);
        if (item instanceof DailyItem) {
            DailyItem dailyItem = (DailyItem) item;
            titleView.setText(dailyItem.wordItem.english);
            descView.setText(dailyItem.wordItem.chinese);
            ((TextView) holder.itemView.findViewById(R.id.tvTimeStamps)).setText(dailyItem.timeStamps);
        } else {
            NativeUnifiedADData ad = (NativeUnifiedADData) item;
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDesc());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(descView);
            ad.bindAdToView(context, (NativeAdContainer) holder.itemView, null, clickableViews);
        }
    }
}
