/*
 * Draws a vertical A–Z strip and turns touches on it into jumps in a ListView. onDraw splits the
 * measured height into 26 equal slots, with one centred letter in each. onTouchEvent maps the
 * touch Y back to a slot, shows that letter in the TextView from setTextView, asks the list
 * adapter's SectionIndexer for the letter's position and selects it. Touches do nothing useful
 * until setListView and setTextView have both been called.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.leo.kang.cetfour.R;

import unnamed.ThemeManager;
import unnamed.DisplayUtil;

public class SideBar extends View {
    public Bitmap bitmap;
    //26个字母
    private char[] letters;
    public Paint paint;
    private ListView listView;
    private TextView dialogText;
    private SectionIndexer sectionIndexer = null;

    public SideBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        // 初始化字母表
        letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S'
                , 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
        // 设置背景颜色
        setBackgroundColor(0x44FFFFFF);
        // 初始化画笔
        paint = new Paint();
        // 设置画笔颜色
        paint.setColor(ThemeManager.getInstance(getContext()).getThemeColor());
        // 设置画笔字体大小
        paint.setTextSize(DisplayUtil.spToPx(getContext(), 14.0F));
        // 设置画笔风格
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 获取当前的宽度，用于绘制文字时使用
        float widthCenter = getMeasuredWidth() / 2;
        // 获取每个字母的高度
        if (letters.length > 0) {
            // Slot height is divided as ints, so a 520 px bar gives 20 and the letters centre at y
            // = 10, 30, …, 510.
            float height = getMeasuredHeight() / letters.length;
            for (int i = 0; i < letters.length; i++) {
                // 绘制字母到控件上(x, y, 画笔)
                canvas.drawText(String.valueOf(letters[i]), widthCenter, (i + 1) * height - height / 2, paint);
            }
        }
        invalidate();
        super.onDraw(canvas);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // 点击Y坐标
        int viewY = (int) event.getY();
        // 边栏总高度
        int height = getMeasuredHeight();

        //计算所点击字母的索引号 可能越界
        int idx = viewY / (height / letters.length);
        // Clamps drags past either end to Z or A: with height 520, y = 600 gives 600 / 20 = 30,
        // which is clamped to 25.
        if (idx >= letters.length) {
            idx = letters.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        //满足字母索引的正常情况下 的动作事件
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                //此处可设置字母导航 背景
                setBackgroundResource(R.drawable.scrollbar_bg);

                dialogText.setVisibility(View.VISIBLE);
                dialogText.setText(String.valueOf(letters[idx]));
                dialogText.setTextSize(20);

                //获取到显示的ListView
                if (sectionIndexer == null) {
                    if (listView == null) {
                        return false;
                    }
                    // Reached when the list had no adapter at setListView time; an adapter that is
                    // not a SectionIndexer makes the cast throw, and the touch ends in false.
                    sectionIndexer = (SectionIndexer) listView.getAdapter();
                }

                // The char is widened to its character code, so sections must be keyed by
                // character; 'E' arrives as 69.
                int position = sectionIndexer.getPositionForSection(letters[idx]);
                if (position == -1) {
                    // -1 means there is no entry for this letter: the touch is consumed but the
                    // list does not move.
                    return true;
                }
                if (listView == null) {
                    return false;
                } else {
                    listView.setSelection(position);
                }
            } else {
                dialogText.setVisibility(View.INVISIBLE);
            }

            //手指抬起时清除背景
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A fully transparent ColorDrawable, so the bar has no background after the finger
                // lifts.
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Consuming the event keeps the gesture's move and up events coming here.
            return true;
        } catch (Exception e) {
            // Any exception, e.g. a null dialogText when setTextView was never called, returns
            // false.
            return false;
        }
    }

    public void setListView(ListView list) {
        listView = list;
        // The adapter must implement SectionIndexer or this cast throws; a null adapter leaves the
        // indexer null until the first touch.
        sectionIndexer = (SectionIndexer) list.getAdapter();
    }

    public void setTextView(TextView dialogText) {
        this.dialogText = dialogText;
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
