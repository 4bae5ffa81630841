/*
 * Animates a chart's viewport from a start rectangle to a target rectangle by reposting one
 * runnable on a Handler about every 16 ms. startAnimation records both viewports, the duration and
 * the start time, then posts the runnable. Each run eases the elapsed fraction and sets an
 * interpolated viewport on the chart until the duration passes. Finishing and cancelAnimation both
 * snap the chart to the target, clear the running flag and notify the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.animation.ChartViewportAnimator;
import lecho.lib.hellocharts.animation.DummyChartAnimationListener;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.Chart;

public class HandlerViewportAnimator implements ChartViewportAnimator {
    private Viewport startViewport = new Viewport();
    private Viewport targetViewport = new Viewport();
    private Viewport currentViewport = new Viewport();
    private long duration;
    public final Handler handler;
    public final Chart chart;
    public final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public long startTime;
    private ChartAnimationListener listener = new DummyChartAnimationListener();
    public boolean running = false;

    public HandlerViewportAnimator(Chart chart) {
        this.chart = chart;
        duration = FAST_ANIMATION_DURATION;
        // The no-argument Handler binds to the Looper of the constructing thread, so frames run on
        // that thread and the object must be built where a Looper exists.
        this.handler = new Handler();
    }

    /**
     * Example: left going from 0 to 10 over 300 ms; at 150 ms the fraction is 0.5, the
     * accelerate-decelerate curve gives 0.5, so left becomes 5.
     */
    private final Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            long currentTime = SystemClock.uptimeMillis();
            long elapsed = currentTime - startTime;
            // Only exceeding the duration ends the animation, and the last frame sets the exact
            // target rather than an interpolated value.
            if (elapsed > duration) {
                running = false;
                handler.removeCallbacks(animationRunnable);
                chart.setCurrentViewport(targetViewport);
                listener.onAnimationFinished();

            } else {
                float scale = Math.min(interpolator.getInterpolation((float) elapsed / (float) duration), 1.0f);
                float scaleX = scale * (targetViewport.left - startViewport.left);
                float scaleY = scale * (targetViewport.top - startViewport.top);
                float scaleR = scale * (targetViewport.right - startViewport.right);
                float scaleB = scale * (targetViewport.bottom - startViewport.bottom);
                currentViewport.set(startViewport.left + scaleX, startViewport.top + scaleY,
                        startViewport.right + scaleR,
                        startViewport.bottom + scaleB);
                chart.setCurrentViewport(currentViewport);
                // next frame in about 16 ms
                handler.postDelayed(this, 16);

            }
        }
    };

    @Override
    public void cancelAnimation() {
        running = false;
        this.handler.removeCallbacks(animationRunnable);
        chart.setCurrentViewport(targetViewport);
        // Notifies finished even when no animation was running.
        listener.onAnimationFinished();

    }

    @Override
    public void setChartAnimationListener(ChartAnimationListener listener) {
        // A null listener is replaced by a no-op so later callbacks need no null check.
        if (null == listener) {
            this.listener = new DummyChartAnimationListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    public boolean isAnimationStarted() {
        return running;
    }

    @Override
    public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration) {
        this.startViewport.set(startViewport);
        this.targetViewport.set(targetViewport);
        this.duration = duration;
        running = true;
        listener.onAnimationStarted();
        // The start time is taken after the started callback, so time spent in the listener does
        // not count toward the animation.
        this.startTime = SystemClock.uptimeMillis();
        handler.post(animationRunnable);

    }

    @Override
    public void startAnimation(Viewport startViewport, Viewport targetViewport) {
        this.startViewport.set(startViewport);
        this.targetViewport.set(targetViewport);
        this.duration = FAST_ANIMATION_DURATION;
        running = true;
        listener.onAnimationStarted();
        this.startTime = SystemClock.uptimeMillis();
        handler.post(animationRunnable);
    }
}
