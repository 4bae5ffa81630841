package unnamed;

import com.jzxiang.pickerview.data.Type;

/**
 * Default picker settings; the fields are public and changed directly.
 */
public class CalendarConfig {

    /**
     * Colors are ARGB with full alpha.
     */
    public int selectedTextColor = 0xFF404040;
    public int backgroundColor = 0xFFFFFFFF;
    public int normalTextColor = 0xFF999999;
    public int textSize = 12;// 滚动的文本大小
    public int themeColor = 0xFFE60012;
    public String cancelText = PickerDefaults.cancelLabel;
    public String confirmText = PickerDefaults.confirmLabel;
    public Type type = PickerDefaults.defaultType;
    public boolean isCyclic = true;// 是否循环滚动
    public String titleText = PickerDefaults.pickerTag;
    public String yearLabel = PickerDefaults.yearLabel;
    public String monthLabel = PickerDefaults.monthLabel;
    public String dayLabel = PickerDefaults.dayLabel;
    public String hourLabel = PickerDefaults.hourLabel;
    public String minuteLabel = PickerDefaults.minuteLabel;
    /**
     * minDate and maxDate both start at 0L. currentDate is taken when the config is created,
     * not when the picker is shown.
     */
    public CalendarTable minDate = new CalendarTable(0L);
    public CalendarTable maxDate = new CalendarTable(0L);
    public CalendarTable currentDate = new CalendarTable(System.currentTimeMillis());
    public TimePickerListener listener;

}
