/*
 * Shows a grid of letter scopes read from the word database and opens a SubFeedFragment for the
 * tapped letter. onCreateView loads the list once into gridData and binds its "letter" and "scope"
 * keys to two text views through TileGridAdapter. The click handler reads the same list back by
 * position, so the list and the adapter's data must stay in step.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.leo.kang.cetfour.R;

import java.util.List;
import java.util.Map;

public class CategoriesFragment extends WordVoiceFragment {
    private final static String TAG = "CategoriesFragment";

    /**
     * Each map is expected to hold the keys "letter" and "scope", which the adapter binding and
     * the click handler both read.
     */
    public List<Map<String, Object>> gridData;

    public CategoriesFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(container, R.layout.my_grid);
        GridView gridView = findViewById(R.id.gridview);
        gridData = WordDatabase.getInstance().getLetterScopes();
        String[] scopeFrom = {"letter", "scope"};
        int[] scopeTo = {R.id.tvLetter, R.id.tvScope};
        gridView.setAdapter(new TileGridAdapter(context, gridData, R.layout.grid_item, scopeFrom, scopeTo));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes gridData directly, so a map without a "letter" entry throws a
                // NullPointerException on toString().
                String letter = gridData.get(position).get("letter").toString();
                FragmentUtils.replaceShareFragment(getFragmentManager(), SubFeedFragment.newInstance(letter, true));
            }
        });
        return rootView;
    }

    public static class TileGridAdapter extends SimpleAdapter {
        public Context context;

        public TileGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // SimpleAdapter already binds the texts from the from/to arrays, so this override only
            // adds a background.
            View view = super.getView(position, convertView, parent);
            // pos is 1-based and the backgrounds repeat every 8 tiles. For example, position 0
            // gives pos 1 and tile_16, position 8 gives pos 9 and tile_16 again, and position 11
            // gives pos 12 and tile_32.
            int pos = position + 1;
            switch (pos) {
                // For pos above 25 no background is set here, so the view keeps whatever
                // background it already had.
                default:
                    break;
                case 16:
                case 24:
                case 8:
                    view.setBackgroundResource(R.drawable.tile_64);
                    break;
                case 15:
                case 23:
                case 7:
                    view.setBackgroundResource(R.drawable.tile_4);
                    break;
                case 14:
                case 22:
                case 6:
                    view.setBackgroundResource(R.drawable.tile_128);
                    break;
                case 13:
                case 21:
                case 5:
                    view.setBackgroundResource(R.drawable.tile_256);
                    break;
                case 12:
                case 20:
                case 4:
                    view.setBackgroundResource(R.drawable.tile_32);
                    break;
                case 11:
                case 19:
                case 3:
                    view.setBackgroundResource(R.drawable.tile_2);
                    break;
                case 10:
                case 18:
                case 2:
                    view.setBackgroundResource(R.drawable.tile_8);
                    break;
                case 9:
                case 17:
                case 25:
                case 1:
                    view.setBackgroundResource(R.drawable.tile_16);
                    break;
            }
            return view;
        }
    }

}
