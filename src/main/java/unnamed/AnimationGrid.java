package unnamed;

import java.util.ArrayList;

/**
 * The running animations of the 2048 board. Types: -1 spawn, 0 move, 1 merge; x = -1 and
 * y = -1 mean the whole board. Times are in nanoseconds; tickAll advances them and drops the
 * finished ones.
 */
public class AnimationGrid
{
    private final ArrayList<AnimationCell> activeAnimations = new ArrayList<>();

    public AnimationGrid(int cols, int rows)
    {
        // One list holds the animations of every position, so the size is not needed.
    }

    /**
     * extras is not kept. Only position, type, duration and delay are stored.
     */
    public void startAnimation(int x, int y, int type, long duration, long delay, int[] extras) {
        activeAnimations.add(new AnimationCell(x, y, type, duration, delay));
    }

    public void cancelAnimations() {
        activeAnimations.clear();
    }

    public void tickAll(long timeElapsed) {
        // The loop walks backwards so removing an item does not skip the one after it.
        for (int i = activeAnimations.size() - 1; i >= 0; i--) {
            AnimationCell animation = activeAnimations.get(i);
            animation.timeElapsed += timeElapsed;
            // An animation is finished once elapsed time reaches delay + duration. E.g. delay 100
            // ms and duration 200 ms ends at 300 ms.
            if (animation.timeElapsed >= animation.delay + animation.duration) {
                activeAnimations.remove(i);
            }
        }
    }

    public boolean isAnimationActive() {
        return !activeAnimations.isEmpty();
    }

    /**
     * The running animation of the given type at the cell, or null.
     */
    public AnimationCell getAnimationCell(int x, int y, int type) {
        // When several animations of the same type share a cell, the earliest added wins.
        for (AnimationCell animation : activeAnimations) {
            if (animation.getX() == x && animation.getY() == y && animation.type == type) {
                return animation;
            }
        }
        return null;
    }

    public static class AnimationCell extends Cell
    {
        public final int type;
        private final long duration;
        private final long delay;
        private long timeElapsed;

        AnimationCell(int x, int y, int type, long duration, long delay) {
            super(x, y);
            this.type = type;
            this.duration = duration;
            this.delay = delay;
        }

        public boolean isStarted() {
            return timeElapsed >= delay;
        }

        /**
         * From 0 at the start to 1 at the end, after the delay.
         */
        public float getPercentageDone() {
            // E.g. delay 100, duration 200 and elapsed 200 give 0.5. Before the delay the value is
            // 0.
            return Math.max(0, timeElapsed - delay) / (float) duration;
        }
    }
}
