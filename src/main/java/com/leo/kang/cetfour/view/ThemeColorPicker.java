/*
 * Builds a grid of eight colour swatches and switches the app theme when one is tapped. initView
 * inflates the theme_grid layout into this view, fills mThemeItems with ids 1 to 8 and marks the
 * one matching the stored key_theme_color. It then hands that list to a ThemeColorAdapter. A tap
 * stores the chosen id, shows a toast and logs an analytics event through applyTheme, then
 * restarts the hosting Activity.
 */
package com.leo.kang.cetfour.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.leo.kang.cetfour.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ThemeColorAdapter;
import unnamed.ThemeItem;
import unnamed.Prefs;

public class ThemeColorPicker extends NightLinearLayout {

    public List<ThemeItem> mThemeItems = new ArrayList<ThemeItem>();

    public ThemeColorPicker(Context context) {
        super(context);
        initView();
    }

    public ThemeColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void addThemeItems() {
        mThemeItems.add(new ThemeItem(1, R.drawable.cycle_pink, false));
        mThemeItems.add(new ThemeItem(2, R.drawable.cycle_purple, false));
        mThemeItems.add(new ThemeItem(3, R.drawable.cycle_blue, false));
        mThemeItems.add(new ThemeItem(4, R.drawable.cycle_teal, false));
        mThemeItems.add(new ThemeItem(5, R.drawable.cycle_cyan, false));
        mThemeItems.add(new ThemeItem(6, R.drawable.cycle_green, false));
        mThemeItems.add(new ThemeItem(7, R.drawable.cycle_orange, false));
        mThemeItems.add(new ThemeItem(8, R.drawable.cycle_brown, false));

        // Reads the stored id with 4 as the default argument; an id outside 1 to 8 leaves every
        // item unchecked.
        int selectThemeId = Prefs.getInt2("key_theme_color", 4);
        for (int i = 0; i < mThemeItems.size(); i++) {
            if (selectThemeId == mThemeItems.get(i).themeId) {
                mThemeItems.get(i).checked = true;
            }
        }
    }

    private void restartActivity() {
        // The view's context must be an Activity, otherwise this cast throws.
        Activity activity = (Activity) getContext();
        // Restarts with the same Intent that launched the Activity: it finishes the Activity and
        // starts it again with fade-in and fade-out transitions.
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        activity.startActivity(intent);
    }

    public void initView() {
        Context context = getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(
                R.layout.theme_grid, this, true);
        GridView gridView = view.findViewById(R.id.gridview);
        // Items must be filled before the adapter is built, since the adapter receives this same
        // list.
        addThemeItems();
        ThemeColorAdapter adapter = new ThemeColorAdapter(context, mThemeItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Grid position indexes mThemeItems directly, because both follow the order set in
                // addThemeItems.
                int themeId = mThemeItems.get(position).themeId;
                Prefs.putInt2("key_theme_color", themeId);
                applyTheme(themeId);
                restartActivity();
            }
        });
    }

    /**
     * Maps a theme id to its colour name, saves the id and reports it; the toast text and the
     * analytics map both carry the name. Any id outside 1 to 8 is saved as 4 and reported as Teal,
     * so applyTheme(9) stores 4.
     */
    public void applyTheme(int themeId) {
        String text = "主题已经改变为";
        Context context = getContext();
        Map<String, String> setting = new HashMap<String, String>();
        switch (themeId) {
            case 3:
                Prefs.putInt2("key_theme_color", 3);
                text += "Blue ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Blue");
                break;
            case 4:
                Prefs.putInt2("key_theme_color", 4);
                text += "Teal ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Teal");
                break;
            case 5:
                Prefs.putInt2("key_theme_color", 5);
                text += "Cyan ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Cyan");
                break;
            case 6:
                Prefs.putInt2("key_theme_color", 6);
                text += "Green ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Green");
                break;
            case 7:
                Prefs.putInt2("key_theme_color", 7);
                text += "Orange ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Orange");
                break;
            case 8:
                Prefs.putInt2("key_theme_color", 8);
                text += "Brown ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Brown");
                break;
            case 1:
                Prefs.putInt2("key_theme_color", 1);
                text += "Pink ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Pink");
                break;
            case 2:
                Prefs.putInt2("key_theme_color", 2);
                text += "Purple ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Purple");
                break;
            default:
                Prefs.putInt2("key_theme_color", 4);
                text += "Teal ," + "重启四级词汇后生效。";
                setting.put("app_theme_setting", "Teal");
                break;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

        // Sends a CLICK_APP_THEME event with app_theme_setting set to the colour name, e.g.
        // {app_theme_setting=Green} for id 6.
        MobclickAgent.onEvent(context, "CLICK_APP_THEME", setting);
    }
}
