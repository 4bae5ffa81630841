/*
 * Adapts a list of AppInfo to grid cells, reusing recycled views. Each app is drawn as a teal
 * circle holding the first letter of its name, above the full name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.AppInfo;

import java.util.List;

/**
 * Grid cells of other apps: the app's icon and name.
 */
public class AppInfoAdapter extends BaseAdapter {
    public List<AppInfo> appInfos;
    public Context context;

    public AppInfoAdapter(Context context, List<AppInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
    }

    @Override
    public int getCount() {
        // appInfos must not be null, since there is no empty fallback.
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when none is recycled. Every field is set again below
            // because a reused view keeps the previous app's text.
            convertView = LayoutInflater.from(context).inflate(R.layout.feature_card_view, parent, false);
        }
        AppInfo appInfo = appInfos.get(position);
        TextView iconView = convertView.findViewById(R.id.tvTop);
        iconView.setBackgroundResource(R.drawable.cycle_teal);
        // A name of "Notes" shows "N". An empty or null name leaves the circle blank.
        iconView.setText(TextUtils.isEmpty(appInfo.app_name) ? "" : appInfo.app_name.substring(0, 1));
        ((TextView) convertView.findViewById(R.id.tvBottom)).setText(appInfo.app_name);
        return convertView;
    }
}
