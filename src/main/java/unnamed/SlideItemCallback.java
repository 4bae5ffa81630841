/*
 * Contract for a sliding item view, covering its enabled state, touch input, swipe and scroll
 * notifications, animation and its views. getContentView and getView are declared @NonNull, so
 * implementations must never return null.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface SlideItemCallback {

    boolean isSwipeEnabled();
    void setEnabledState(boolean enabled);

    void onTouchEvent(MotionEvent event);

    void onSwiped(RefreshKernel kernel, View firstView, View secondView);
    void onScrolled(int first, int second, int third);
    ValueAnimator.AnimatorUpdateListener createAnimatorListener(int value);

    boolean isAnimating();
    void onSwipeStart(SwipeDirection direction);
    @NonNull
    View getContentView();
    @NonNull
    View getView();
}
