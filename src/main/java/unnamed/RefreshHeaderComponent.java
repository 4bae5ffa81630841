/*
 * Is the contract a pull-to-refresh header implements to work with the refresh layout. The layout
 * reports the pull progress and release as a percent together with pixel offsets and heights, and
 * starts and finishes the refresh through these callbacks. The header in turn supplies its view,
 * its spinner style and whether horizontal drag is supported. It extends RefreshStateListener, so
 * implementations also receive the state callbacks declared there.
 */
package unnamed;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新头界面和事件
 *
 */
public interface RefreshHeaderComponent extends RefreshStateListener {


    /**
     * 手指下拉的百分比改变
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onPulling(float percent, int offset, int height);

    /**
     * 手指释放的百分比改变
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onReleased(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    /**
     * 开始执行刷新动画
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartAnimator(@NonNull RefreshKernel kernel, int headerHeight, int extendHeight);

    /**
     * Receives the layout together with the header and extend heights in pixels, once the layout
     * has set up the header.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onInitialized(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight);

    /**
     * Called when refreshing begins. It receives the same layout and heights as onInitialized.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStartRefreshing(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight);

    /**
     * Returns true if the header accepts horizontal drag input.
     */
    boolean isSupportHorizontalDrag();

    /**
     * 结束动画回调
     *
     * @param refreshLayout 刷新布局
     * @param success       刷新是否成功的状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /**
     * 获取刷新动画实际视图
     */
    @NonNull
    View getView();

    /**
     * 获取刷新动画效果类型
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void setPrimaryColors(@ColorInt int... colors);
}
