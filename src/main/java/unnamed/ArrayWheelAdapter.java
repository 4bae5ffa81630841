/*
 * Backs a wheel with a fixed array: the item count is the array length, and each index shows its
 * element's text.
 */
package unnamed;

import android.content.Context;

// 以数组为数据源的滚轮适配器，条目文本取自元素本身或其 toString()
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T items[];

    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the array gives null rather than throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // A CharSequence element is returned as given, with no toString copy.
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
