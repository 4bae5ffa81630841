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
 * Letter tiles of the spelling test. A tile that is not enabled is shown disabled and takes no
 * taps; a tap on an enabled tile is passed on as onItemClick(position).
 */
public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.TileViewHolder> {
    private Context context;
    private List<LetterTile> tiles;
    private CardClickListener listener;

    public LetterAdapter(Context context, List<LetterTile> tiles) {
        this.context = context;
        this.tiles = tiles;
    }

    public void setCardClickListener(CardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the tile the parent's layout
        // params.
        return new TileViewHolder(LayoutInflater.from(context).inflate(R.layout.letter_tile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TileViewHolder holder, int position) {
        LetterTile tile = tiles.get(position);
        holder.letterView.setText(tile.letter);
        // A disabled view does not deliver clicks, so onClick below never runs for such a tile.
        holder.itemView.setEnabled(tile.enabled);
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a tile's id changes when tiles move.
        return position;
    }

    public class TileViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView letterView;

        public TileViewHolder(View itemView) {
            super(itemView);
            letterView = (TextView) findView(R.id.tvLetter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // While the list is being updated this can be RecyclerView.NO_POSITION (-1), and
                // the listener receives it as it is.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
