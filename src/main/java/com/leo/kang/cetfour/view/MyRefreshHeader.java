/*
 * Provides a pull-to-refresh header for the SmartRefreshLayout library: one image that grows with
 * the pull distance and then switches to frame animations. The layout calls onMoving while
 * dragging to scale the image, and onStateChanged to swap drawables as the pull crosses the
 * release point and refreshing begins. It calls onFinish to stop whichever animations are still
 * running. Both animation fields are filled only in onStateChanged, so onFinish checks them for
 * null.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.leo.kang.cetfour.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class MyRefreshHeader extends LinearLayout implements RefreshHeader {
    private AnimationDrawable pullEndAnimation;
    private AnimationDrawable refreshingAnimation;
    private ImageView headerImage;

    public MyRefreshHeader(Context context) {
        this(context, null);
    }

    public MyRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-null root, inflate attaches the layout to this view and returns it, so
        // rootView is this header.
        View rootView = inflate(context, R.layout.smart_refresh_header, this);
        headerImage = rootView.findViewById(R.id.iv_refresh_header);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the layout move the header along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the pull distance relative to the header height: at 0.5 the image is drawn at
        // half size. At or beyond full height the scale stays at the last value set below one.
        if (percent < 1f) {
            headerImage.setScaleX(percent);
            headerImage.setScaleY(percent);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops both animations if they are running; returning 0 asks the layout for no extra
        // delay before closing the header.
        if (refreshingAnimation != null && refreshingAnimation.isRunning()) {
            refreshingAnimation.stop();
        }
        if (pullEndAnimation != null && pullEndAnimation.isRunning()) {
            pullEndAnimation.stop();
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState){
            case PullDownToRefresh:
                // This drawable is set but not started; only the two states below start an
                // animation.
                headerImage.setImageResource(R.drawable.smart_refresh_progress_anim);
                break;
            case ReleaseToRefresh:
                headerImage.setImageResource(R.drawable.anim_pull_end);
                // The cast requires anim_pull_end to be an animation-list drawable; the reference
                // is kept so onFinish can stop it.
                pullEndAnimation = (AnimationDrawable)headerImage.getDrawable();
                pullEndAnimation.start();
                break;
            case Refreshing:
                headerImage.setImageResource(R.drawable.anim_pull_refreshing);
                // Kept in a field so onFinish() can stop the animation when the refresh finishes.
                refreshingAnimation = (AnimationDrawable)headerImage.getDrawable();
                refreshingAnimation.start();
                break;
            // Other states leave the current image and any running animation untouched.
            default:
                break;
        }
    }
}
