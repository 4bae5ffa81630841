/*
 * A grid that takes its background from a saved app mode and measures itself at its full content
 * height. The mode read from the CET_FOUR preferences maps 2 to black_4 and 3 to black_4 or white
 * depending on DateUtils.isDaytime; every other value gives white. It is read once, when the grid
 * is constructed. onMeasure gives a very large AT_MOST height, so all rows are laid out.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.GridView;

import com.leo.kang.cetfour.R;

import unnamed.DateUtils;

public class ChildGridView extends GridView
{
    public ChildGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyBackgroundByMode();
    }

    public ChildGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyBackgroundByMode();
    }

    public ChildGridView(Context context)
    {
        super(context);
        applyBackgroundByMode();
    }

    public void applyBackgroundByMode()
    {
        SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
        int appMode = prefs.getInt("key_app_mode", 0);
        switch (appMode) {
            case 0:
                setBackgroundResource(R.color.white);
                break;
            case 1:
                //日间
                setBackgroundResource(R.color.white);
                break;
            case 2:
                //夜间
                setBackgroundResource(R.color.black_4);
                break;
            case 3:
                //定时

                if(DateUtils.isDaytime(getContext().getApplicationContext())) {
                    //日间
                    setBackgroundResource(R.color.white);
                }else {
                    //夜间
                    setBackgroundResource(R.color.black_4);
                }

                break;
            default:
                setBackgroundResource(R.color.white);
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, so AT_MOST with it
        // lets the grid take all the height its rows need; this second measure overrides the
        // first.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
