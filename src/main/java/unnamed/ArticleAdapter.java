/*
 * Binds each Article's title and description into item_article rows and forwards row taps to a
 * CardClickListener as adapter positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.Article;

import java.util.List;

/**
 * Rows of articles (title and description); a tap reports the position.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {
    public List<Article> articles;
    public Context context;
    public CardClickListener listener;

    public ArticleAdapter(Context context, List<Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    public void setOnItemClickListener(CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the article id instead of the position. RecyclerView consults it only when stable
        // ids are enabled.
        return articles.get(position).id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Article article = articles.get(position);
        holder.titleView.setText(article.title);
        holder.descView.setText(article.desc);
    }

    /**
     * Inner rather than static so the click handler can read the adapter's current listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            descView = itemView.findViewById(R.id.tvDesc);
            itemView.setOnClickListener(v -> {
                // The listener is read at click time, so it can be set after rows exist. With none
                // set, taps are ignored.
                if (listener != null) {
                    // This can be NO_POSITION (-1) while the row is being removed or rebound, and
                    // that value is passed on as is.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
