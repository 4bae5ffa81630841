package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.ArticleCategory;

import java.util.List;

/**
 * Rows of reading categories: image, name and description.
 */
public class ArticleListAdapter extends BaseAdapter {
    public List<ArticleCategory> categories;
    public Context context;

    public ArticleListAdapter(Context context, List<ArticleCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listen_card_small_layout, parent, false);
        }
        ArticleCategory category = categories.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(category.category_name);
        ((TextView) convertView.findViewById(R.id.tvDesc)).setText(category.category_desc);
        ImageView imageView = convertView.findViewById(R.id.imgPic);
        if (!TextUtils.isEmpty(category.img_url)) {
            ImageLoader.withContext(context).load(category.img_url).into(imageView);
        }
        return convertView;
    }
}
