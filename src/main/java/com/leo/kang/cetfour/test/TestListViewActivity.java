/*
 * Shows a list of the numbers 0 to 99 under a header whose height follows vertical drags on that
 * list. Once the list has reported a scroll-state change, its touch listener turns each move of
 * more than one dp into a call to handleHeaderDrag. That method grows or shrinks the header by one
 * dp and marks an expand or a collapse as pending. On finger up or cancel, the pending flag
 * decides one final resize, and reaching the first item while scrolling also resets the header.
 * Each resize gives the three tab images the same height and scales them relative to 100 dp.
 */
package com.leo.kang.cetfour.test;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.leo.kang.cetfour.R;

import unnamed.BaseActivity;
import unnamed.DisplayUtil;

public class TestListViewActivity extends unnamed.BaseActivity {
    private String logTag = "TestListViewActivity";
    private ListView contentListView;
    private LinearLayout headerLayout;
    private LinearLayout headerTitleLayout;
    private LinearLayout headerTabLayout;
    private ImageView tabImage1, tabImage2, tabImage3;
    /**
     * Header height in pixels, read from the view in handleHeaderDrag and compared again when the
     * finger lifts.
     */
    private int headerHeight;
    private float density;//dp与像素转换比例
    /**
     * setupAdapter fills slot i with i, so the 100 rows show 0 to 99.
     */
    private Integer[] items = new Integer[100];

    /**
     * Set by handleHeaderDrag during a gesture and cleared on up or cancel, after the final resize
     * each one triggers.
     */
    private boolean expandPending = false;
    private boolean collapsePending = false;
    private float touchStartY;
    private  float touchCurrentY;
    /**
     * The DOWN case does nothing, so the gesture's start Y is taken from its first MOVE; this flag
     * is set back on UP or CANCEL so the next gesture starts fresh.
     */
    private boolean firstMove=true;
    /**
     * Returns false in every case, so the list still receives the same events and scrolls
     * normally.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(firstMove){
                        touchStartY=event.getY();
                        firstMove=false;
                    }
                    touchCurrentY=event.getY();
                    // The offset is taken from the previous move, not from the gesture start; at
                    // density 2, going from y 300 to 303 gives 3, which passes the 2-pixel
                    // threshold.
                    float offsetY=touchCurrentY - touchStartY;
                    float abs = Math.abs(offsetY);

                    if( abs > density * 1.0f) { //滑动的最小值
                        Log.e(logTag, "ACTION_MOVE--------------------------->" + offsetY);
                       handleHeaderDrag(offsetY);
                    }
                    // The start point moves forward even when the threshold was not passed, so
                    // moves of under one dp per event never reach handleHeaderDrag.
                    touchStartY = touchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    firstMove = true;
                    // At density 2 this needs a height above 1 pixel and then sets the header to
                    // 198 plus 2, which is 200 pixels or 100 dp.
                    if(expandPending) {
                        if(headerHeight>Float.valueOf(density*0.5f).intValue()) {
                            expandHeaderView(headerLayout, Float.valueOf(density * 99.0f).intValue(), Float.valueOf(density * 1.0f).intValue());
                        }
                        expandPending=false;
                    }

                    // A collapse shrinks once more by one dp only while the height is under 99 dp;
                    // shrinkHeaderView itself still returns early at small heights.
                    if(collapsePending){
                        if(headerHeight<Float.valueOf(density*99.0f).intValue()) {
                            shrinkHeaderView(headerLayout, headerHeight, Float.valueOf(density * 1.0f).intValue());
                        }
                        collapsePending=false;
                    }

                  break;

            }
            return false;
        }

    };

    /**
     * Reads the header's current pixel height, then grows it by one dp on a downward drag while it
     * is under 100 dp, or shrinks it by one dp on an upward drag, and sets the matching pending
     * flag. A height of 100 pixels or less ends the method at once, so a header that small is
     * never changed by dragging.
     */
    private void handleHeaderDrag(float offsetY) {
        headerHeight = headerLayout.getHeight();
        if(headerHeight<=100){
            return ;
        }

        Log.e(logTag, "height---------->" + headerHeight);

        if (offsetY > 0) { //向下移动
            // At density 3 the cap is 300 pixels: a header of 297 grows to 300, and on the next
            // drag the check fails, so it stops growing.
            if( headerHeight < Float.valueOf(density * 100.0f).intValue()) {
                expandHeaderView(headerLayout, headerHeight, Float.valueOf(density * 1.0f).intValue());
                expandPending=true;
            }

        }

        // A negative offset means the finger moved up.
        if (offsetY < 0) {
            if( headerHeight > 0) {
                shrinkHeaderView(headerLayout, headerHeight, Float.valueOf(density * 1.0f).intValue());
                collapsePending=true;
            }
        }
    }

    /**
     * Looks up the list, the header parts and the three tab images. Each image gets a click
     * handler that shows a toast with its tab name, and then the list is filled. The images must
     * be found here because every resize method writes to their layout params.
     */
    private void initViews() {
        contentListView = (ListView) findViewById(R.id.content_list_view);

        headerLayout = (LinearLayout) findViewById(R.id.header);
        headerTabLayout =(LinearLayout) findViewById(R.id.header_tab_layout);
        headerTitleLayout = (LinearLayout) findViewById(R.id.header_title_layout);
        tabImage1 = (ImageView) findViewById(R.id.img1);
        tabImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(TestListViewActivity.this, "tab1", Toast.LENGTH_LONG).show();
            }
        });
        tabImage2 = (ImageView) findViewById(R.id.img2);
        tabImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestListViewActivity.this, "tab2", Toast.LENGTH_LONG).show();
            }
        });
        tabImage3 = (ImageView) findViewById(R.id.img3);
        tabImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestListViewActivity.this, "tab3", Toast.LENGTH_LONG).show();
            }
        });
        setupAdapter();
    }

    /**
     * Lowers the header and the tab images to height minus minusOffset. The header's params object
     * gets the new height before the 65 dp check. setLayoutParams and the image updates run only
     * when height is above both 100 pixels and DisplayUtil.dp2px(context, 65).
     */
    private void shrinkHeaderView(View header, int height, int minusOffset) {
        if(height<=100){
            return ;
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int newHeight=height-minusOffset;
        params.height=newHeight;
        if(height<= DisplayUtil.dp2px(header.getContext(), 65.0f)){
            return ;
        }
        Log.i(logTag, "height=" + height+",offset="+minusOffset);
        header.setLayoutParams(params);
        // Each image gets the new height and a scale animation from its old size to its new one.
        tabImage1.getLayoutParams().height=newHeight;
        startShrinkAnimation(tabImage1, height, newHeight);
        tabImage2.getLayoutParams().height=newHeight;
        startShrinkAnimation(tabImage2,height,newHeight);
        tabImage3.getLayoutParams().height=newHeight;
        startShrinkAnimation(tabImage3,height,newHeight);
    }

    /**
     * Scales the view about its center, from height over 100 dp to newHeight over 100 dp, with a
     * linear interpolator; fill-after keeps the end scale. At density 2, going from 150 to 148
     * pixels runs from 0.75 to 0.74.
     */
    private void startShrinkAnimation(View view,int height,int newHeight){
        float ratio = height/(density*100.0f);
        float newRatio=newHeight/(density*100.0f);
        Log.e(logTag, "缩小比例: " + newRatio);
        ScaleAnimation scaleAnimation = new ScaleAnimation(ratio, newRatio, ratio, newRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new LinearInterpolator());//设置动画插入器
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }
    /**
     * Uses the same ratios as startShrinkAnimation but speeds up as it runs; at density 2, going
     * from 198 to 200 pixels runs from 0.99 to 1.0.
     */
    private void startExpandAnimation(View view,int height,int newHeight){
        float ratio = height/(density*100.0f);
        float newRatio=newHeight/(density*100.0f);
        Log.e(logTag, "扩大比例: " + newRatio);
        ScaleAnimation scaleAnimation = new ScaleAnimation(ratio, newRatio, ratio, newRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());//设置动画插入器
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

    private void fillItems()
    {
        for(int i = 0; i < items.length; ++i) {
            items[i] = i;
        }
    }

    private void setupAdapter()
    {
        fillItems();

        ArrayAdapter<Integer> adapter =
                new ArrayAdapter<Integer>(this, android.R.layout.simple_list_item_1, items);
        contentListView.setAdapter(adapter);
    }

    /**
     * Each onScroll call that reports item 0 as the first visible one sets the header to 100 dp.
     * Each scroll-state change sets touchListener on the list, so drag handling begins only after
     * the list first changes scroll state.
     */
    private void setupScrollListener() {
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    expandHeaderView(headerLayout, Float.valueOf(density * 99.0f).intValue(), Float.valueOf(density * 1.0f).intValue());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView listView, final int scrollState) {
                // The same listener object is set again on every state change; each call replaces
                // the one before it.
                listView.setOnTouchListener(touchListener);
            }
        });
    }

    /**
     * 扩大header view 的高度
     * @param header
     * @param height 初始高度
     * @param offset >=0
     */
    private void expandHeaderView(View header,int height,int offset){
        // The header and the images become height plus offset; with height 198 and offset 2,
        // both are 200.
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height=height+offset;
        header.setLayoutParams(params);
        ViewGroup.LayoutParams imageParams = tabImage1.getLayoutParams();
        int newImageHeight=height+offset;
        imageParams.height=newImageHeight;
        // Images are scaled relative to 100 dp, so a header set to 100 dp leaves them at full
        // scale.
        startExpandAnimation(tabImage1,height,newImageHeight);
        tabImage2.getLayoutParams().height=newImageHeight;
        startExpandAnimation(tabImage2,height,newImageHeight);
        tabImage3.getLayoutParams().height=newImageHeight;
        startExpandAnimation(tabImage3, height, newImageHeight);
    }
    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes an instance already at the top of the task receive the intent
     * instead of starting a new one.
     */
    private void openActivity(Class<?> pClass)
    {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, pClass);
        startActivity(intent);
    }

    /**
     * Density is read before initViews and setupScrollListener because every threshold and resize
     * here multiplies by it, and it stays 0 until this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_11_layout);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        initViews();
        setupScrollListener();

    }


}
