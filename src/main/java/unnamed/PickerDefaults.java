/*
 * Shared defaults for a time picker: opaque ARGB colours (0xff alpha), a text size, the cyclic
 * flag, the Type.ALL mode, and label strings for the buttons, tag and date and time units. The
 * labels are non-final statics that code can reassign at run time. The other values are
 * compile-time constants.
 */
package unnamed;

import com.jzxiang.pickerview.data.Type;

public class PickerDefaults {
    public static final int themeColor = 0xffe60012;
    public static final int colorWhite = 0xffffffff;
    public static final int colorGray = 0xff999999;
    public static final int textColorDark = 0xff404040;
    public static final int textSize = 12;
    public static final boolean cyclic = true;
    public static final Type defaultType = Type.ALL;

    public static String cancelLabel = "取消";
    public static String confirmLabel = "确定";

    //picker tag
    public static String pickerTag = "TimePicker";

    //label
    public static String yearLabel = "年";
    public static String monthLabel = "月";
    public static String dayLabel = "日";
    public static String hourLabel = "时";
    public static String minuteLabel = "分";
}
