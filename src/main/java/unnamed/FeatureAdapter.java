package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;

import java.util.List;

/**
 * Grid of feature cards (RecyclerView twin of CardGridAdapter); a tap reports the position.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {
    public List<CardItem> features;
    public Context context;
    public CardClickListener listener;

    public FeatureAdapter(Context context, List<CardItem> features) {
        this.context = context;
        this.features = features;
    }

    public void setOnItemClickListener(CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_card_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardItem item = features.get(position);
        holder.topText.setBackgroundResource(item.backgroundResId);
        holder.topText.setText(item.title);
        holder.bottomText.setText(item.subTitle);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView topText;
        public TextView bottomText;

        public ViewHolder(View itemView) {
            super(itemView);
            topText = itemView.findViewById(R.id.tvTop);
            bottomText = itemView.findViewById(R.id.tvBottom);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
