/*
 * Glide preload size provider that measures a view once through a placeholder view target and then
 * reports that width and height for every item. Measuring starts in the view constructor or, after
 * the no-argument constructor, in attachView. The size stays null until Glide calls onSizeReady.
 * After that the target is released and the size is fixed.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

// 提前获取视图的尺寸，作为预加载时使用的目标尺寸
public class ViewSizeHolder<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
    /**
     * Holds {width, height} once onSizeReady has been called; stays null until then.
     */
    private int[] size;
    /**
     * Non-null only while a measurement is pending.
     */
    private ViewSizeTarget target;

    public ViewSizeHolder(@NonNull View view) {
        target = new ViewSizeTarget(view);
        target.getSize(this);
    }

    public ViewSizeHolder(){

    }

    public void attachView(@NonNull View view) {
        // Starts measuring only when no measurement is pending and none has finished, so repeated
        // calls are ignored.
        if (!(size == null && target == null)) {
            return;
        }
        target = new ViewSizeTarget(view);
        target.getSize(this);
    }

    @Nullable
    @Override
    //返回已获取尺寸的副本，尚未获取时为 null
    public int[] getPreloadSize(@NonNull T item, int adapterPosition, int optionalPosition) {
        if (null == size) {
            return null;
        } else {
            // A copy is returned so that callers cannot change the stored size.
            return Arrays.copyOf(size, size.length);
        }
    }

    @Override
    public void onSizeReady(int w, int h) {//记录视图大小
        this.size = new int[]{w, h};

        // Dropping the target together with a non-null size keeps attachView from measuring again.
        target = null;
    }

    // 仅用于量取视图尺寸的目标，不展示任何资源
    public static final class ViewSizeTarget extends CustomViewTarget<View, Object> {

        /**
         * Used only for getSize, so all three resource callbacks are empty.
         */
        public ViewSizeTarget(@NonNull View view) {
            super(view);
        }

        @Override
        public void onResourceCleared(@Nullable Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition<? super Object> transition) {

        }
    }
}
