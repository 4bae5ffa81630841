// Stand-in for the jzxiang pickerview library's WheelViewAdapter (not on Maven Central): the items
// a WheelView shows.
package com.jzxiang.pickerview.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * The view of item index, reusing convertView when it is not null.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
