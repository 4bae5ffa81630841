/*
 * An adapter that shows one colour swatch for each theme item, with an overlay marking the checked
 * items. Item ids are positions, and views are recycled through a holder kept in their tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.leo.kang.cetfour.R;

import java.util.List;

/**
 * 主题颜色适配器。
 */

public class ThemeColorAdapter extends BaseAdapter {
    public List<ThemeItem> items;

    public Context context;

    public ThemeColorAdapter(Context context, List<ThemeItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int i) {
        return items.get(i);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh view is inflated and has its two image views looked up; a recycled view
        // reuses the holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_theme_color_picker, null);
            holder.background = view.findViewById(R.id.pickerBg);
            holder.foreground = view.findViewById(R.id.pickerFg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.background.setBackgroundResource(items.get(i).iconBackground);
        // Both branches set visibility, because a recycled view may still show the overlay from an
        // earlier checked item.
        if (items.get(i).checked) {
            holder.foreground.setVisibility(View.VISIBLE);
        } else {
            holder.foreground.setVisibility(View.GONE);
        }
        return view;
    }

    public static class ViewHolder {
        public ImageView background;

        public ImageView foreground;
    }
}
