/*
 * Animates a chart's visible area from one viewport to another. A ValueAnimator running from 0 to
 * 1 drives onAnimationUpdate, which blends each edge of the start and end viewports by the
 * animated fraction and pushes the result to the chart; at the end the exact end viewport is set
 * and the listener told. start and end are copied into owned Viewport objects, so callers may
 * reuse theirs after starting.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.ChartViewportAnimator;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.Chart;

@SuppressLint("NewApi")
public class ViewportAnimator implements ChartViewportAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private final Chart chartView;
    private ValueAnimator animator;
    private Viewport startViewport = new Viewport();
    private Viewport endViewport = new Viewport();
    private Viewport tempViewport = new Viewport();
    /**
     * Never null: setChartAnimationListener swaps null for a do-nothing listener, so callbacks
     * need no null checks.
     */
    private ChartAnimationListener listener = new DummyChartAnimationListener();

    public ViewportAnimator(Chart chartView) {
        this.chartView = chartView;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setDuration(FAST_ANIMATION_DURATION);
    }

    @Override
    public void cancelAnimation() {
        // ValueAnimator.cancel also calls onAnimationEnd, so a cancelled animation still jumps to
        // the end viewport and reports finished.
        animator.cancel();

    }

    @Override
    public void setChartAnimationListener(ChartAnimationListener listener) {
        if (listener == null) {
            this.listener = new DummyChartAnimationListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    public boolean isAnimationStarted() {
        return animator.isStarted();
    }

    @Override
    public void startAnimation(Viewport start, Viewport end, long duration) {
        startViewport.set(start);
        endViewport.set(end);
        // The duration stays on the animator until the next startAnimation call sets it again.
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void startAnimation(Viewport start, Viewport end) {
        startViewport.set(start);
        endViewport.set(end);
        animator.setDuration(FAST_ANIMATION_DURATION);
        animator.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        chartView.setCurrentViewport(endViewport);
        listener.onAnimationFinished();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStarted();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction passes through the animator's default accelerate-decelerate interpolator,
        // so edges move slowly at both ends. Example: left going from 0 to 10 at fraction 0.25
        // gives 0 + 10 × 0.25 = 2.5.
        float scale = animation.getAnimatedFraction();
        float newLeft = startViewport.left
                + (endViewport.left - startViewport.left) * scale;
        float newTop = startViewport.top
                + (endViewport.top - startViewport.top) * scale;
        float newRight = startViewport.right
                + (endViewport.right - startViewport.right) * scale;
        float newBottom = startViewport.bottom
                + (endViewport.bottom - startViewport.bottom) * scale;
        // tempViewport is reused each frame rather than allocating a new Viewport.
        tempViewport.set(newLeft, newTop, newRight, newBottom);
        chartView.setCurrentViewport(tempViewport);
    }
}
