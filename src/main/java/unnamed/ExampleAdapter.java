package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

import java.util.List;

/**
 * Example sentences of one word for a ListView: the English with the word in bold, and the Chinese
 * below it while Chinese is shown (saved setting "key_display_zh" at first).
 */
public class ExampleAdapter extends BaseAdapter {
    private Context context;
    private List<WordItem> items;
    private boolean chineseVisible;

    public ExampleAdapter(Context context, List<WordItem> items) {
        this.context = context;
        this.items = items;
        chineseVisible = Prefs.getBoolean2("key_display_zh", false);
    }

    public void setChineseVisible(boolean visible) {
        chineseVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.phrase_card_layout, parent, false);
        }
        WordItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tvEnglish)).setText(Html.fromHtml(item.english));
        TextView chineseView = convertView.findViewById(R.id.tvChinese);
        chineseView.setText(item.chinese);
        chineseView.setVisibility(chineseVisible ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
