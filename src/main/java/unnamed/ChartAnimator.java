/*
 * Contract for a chart animation driver: a listener to notify, a duration in milliseconds, a start
 * call and a running check.
 */
package unnamed;

import lecho.lib.hellocharts.animation.ChartAnimationListener;

public interface ChartAnimator {

    /**
     * Default duration for all animations.
     */
    long DEFAULT_DURATION = 500L;

    void setListener(ChartAnimationListener listener);

    boolean isRunning();

    void start();

    void setDuration(long durationMillis);
}
