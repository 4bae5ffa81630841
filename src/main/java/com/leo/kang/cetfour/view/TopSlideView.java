/*
 * A carousel slide that inflates top_slide_view into itself and shows one ListenInfo as a picture,
 * a title and a month-day date. init looks up the three child views once, and bindListenInfo then
 * fills them from the data.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.data.ListenInfo;

import unnamed.DateUtils;
import unnamed.ImageLoader;

/**
 * 顶部轮播View
 */
public class TopSlideView extends FrameLayout {
    public Context appContext;
    public ImageView imageView;
    public TextView titleView;
    public TextView timeView;

    public TopSlideView(Context context) {
        super(context);
        init();
    }

    public TopSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Image loading uses the application context rather than the view's own.
        appContext = getContext().getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.top_slide_view, this, true); // 注意使用我的父类ViewGroup作为第二个参数

        imageView = view.findViewById(R.id.imgPic);
        titleView = view.findViewById(R.id.tvTitle);
        timeView = view.findViewById(R.id.tvTimeStamps);
        // Lets the frame itself take clicks, not only its children.
        setClickable(true);
    }

    /**
     * 绑定听力信息
     */
    public void bindListenInfo(ListenInfo listenInfo) {
        // A null info leaves whatever the views already show.
        if (listenInfo == null) {
            return;
        }
        String image_url = listenInfo.getImage_url();
        String title = listenInfo.getTitle();
        String time_stamps = listenInfo.getTime_stamps();

        // Each field is applied only when non-empty, so a blank field keeps the previous image or
        // text when a slide is rebound.
        if (!TextUtils.isEmpty(image_url))
            ImageLoader.withContext(appContext).load(image_url).into(imageView);
        if (!TextUtils.isEmpty(time_stamps))
            timeView.setText(DateUtils.formatDateToMonthDay(time_stamps));
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }
}
