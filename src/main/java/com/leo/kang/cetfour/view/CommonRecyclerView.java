/*
 * A RecyclerView that sets its background from a saved app mode when it is built, and measures
 * itself a second time so its height can grow to fit all of its rows. Each constructor calls
 * applyBackground after super, reading the key_app_mode int from the CET_FOUR shared preferences.
 * Callers can call applyBackground again later to repaint after the mode changes.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.R;

import unnamed.DateUtils;

public class CommonRecyclerView extends RecyclerView {

    public CommonRecyclerView(Context context) {
        super(context);
        applyBackground();
    }

    /**
     * Mode 1 is white and mode 2 is black_4. Mode 3 picks white when DateUtils.isDaytime is true
     * and black_4 otherwise. Any other value is white, including the default 0 used when nothing
     * is stored.
     */
    public void applyBackground() {
        SharedPreferences sp = getContext().getApplicationContext().getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        int mode = sp.getInt("key_app_mode", 0);
        switch (mode) {
            case 1:
                setBackgroundResource(R.color.white);
                break;
            case 2:
                setBackgroundResource(R.color.black_4);
                break;
            case 3:
                if (DateUtils.isDaytime(getContext().getApplicationContext()))
                    setBackgroundResource(R.color.white);
                else setBackgroundResource(R.color.black_4);
                break;
            default:
                setBackgroundResource(R.color.white);
                break;
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Measure again with an unbounded height so the whole content is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }
}
