package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jzxiang.pickerview.adapters.WheelViewAdapter;

/**
 * Wheel items for the numbers min to max, each shown with format and unit, e.g. "%02d" and "月"
 * give "03月" for 3. setConfig takes the text colour and size from the picker settings.
 */
public class NumberWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final int min;
    private final int max;
    private final String format;
    private final String unit;
    private int textColor = PickerDefaults.colorGray;
    private int textSize = PickerDefaults.textSize;

    public NumberWheelAdapter(Context context, int min, int max, String format, String unit) {
        this.context = context;
        this.min = min;
        this.max = max;
        this.format = format;
        this.unit = unit;
    }

    public void setConfig(CalendarConfig config) {
        textColor = config.normalTextColor;
        textSize = config.textSize;
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted, so 1 to 12 gives 12 items; a max below min gives no sensible
        // count.
        return max - min + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A reused view is assumed to be a TextView made here, and colour, size and gravity are
        // set again on every bind.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        // Index 0 shows min. The format must take one int, and a null unit adds nothing.
        view.setText(String.format(format, min + index) + (unit != null ? unit : ""));
        return view;
    }
}
