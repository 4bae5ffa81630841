/*
 * Turns touch input into vertical scroll deltas for a FlingCallback, both during a drag and while
 * a fling or startFling animation runs afterwards. Drags are measured in onTouchEvent. Flings come
 * from a GestureDetector and play on a Scroller, which a Handler polls with one self-repeating
 * message, reporting each position change through onScrollBy. When the Scroller stops, finishFling
 * runs and a follow-up message calls endScroll. isScrolling pairs each onScrollStart with a single
 * onScrollEnd.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FlingScroller {
    public static  final int MSG_FINISH = 1;
    private static final int DEFAULT_DURATION = 400;
    private Context context;
    private Handler handler;
    private GestureDetector detector;
    private GestureDetector.SimpleOnGestureListener listener;
    private boolean isScrolling;

    /**
     * MSG_FLING (0) keeps the polling loop going and leads to finishFling when it ends; a code of
     * 1 (MSG_FINISH) leads to endScroll instead.
     */
    private final int MSG_FLING = 0;
    private final int MSG_SETTLE = 1;

    private int lastY;
    private float lastTouchY;
    private Scroller scroller;
    private FlingCallback callback;

    public FlingScroller(Context context, FlingCallback callback) {
        this.listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                FlingScroller.this.lastY = 0;
                // Velocity is negated so deltas match the drag direction: velocityY +1000 flings
                // toward negative Y, currY reaches say -30, and the handler reports 0 - (-30) =
                // +30, the same sign a downward drag gives in onTouchEvent.
                FlingScroller.this.scroller.fling(0, FlingScroller.this.lastY, 0,
                        (int) (-velocityY), 0, 0, -2147483647, Integer.MAX_VALUE);
                FlingScroller.this.sendMessage(FlingScroller.this.MSG_FLING);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                return true;
            }
        };
        this.handler = new Handler() {
            public void handleMessage(Message message) {
                FlingScroller.this.scroller.computeScrollOffset();
                int currY = FlingScroller.this.scroller.getCurrY();
                int delta = FlingScroller.this.lastY - currY;
                FlingScroller.this.lastY = currY;
                if (delta != 0) {
                    FlingScroller.this.callback.onScrollBy(delta);
                }
                // Positions are ints, so this holds only when currY equals finalY; forcing
                // finished lets this message take the finish branch instead of waiting out the
                // duration.
                if (Math.abs(currY - FlingScroller.this.scroller.getFinalY()) < 1) {
                    FlingScroller.this.scroller.getFinalY();
                    FlingScroller.this.scroller.forceFinished(true);
                }
                // Keep polling until the scroller has settled.
                if (!FlingScroller.this.scroller.isFinished()) {
                    FlingScroller.this.handler.sendEmptyMessage(message.what);
                } else if (message.what == FlingScroller.this.MSG_FLING) {
                    FlingScroller.this.finishFling();
                } else {
                    FlingScroller.this.endScroll();
                }
            }
        };
        this.detector = new GestureDetector(context, this.listener);
        this.detector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.callback = callback;
        this.context = context;
    }

    private void finishFling() {
        this.callback.onFlingFinished();
        // Goes through sendMessage, so any pending fling message is dropped; the handler then runs
        // with code 1 and, once the Scroller is finished, calls endScroll.
        sendMessage(MSG_FINISH);
    }

    private void beginScroll() {
        if (!this.isScrolling) {
            this.isScrolling = true;
            this.callback.onScrollStart();
        }
    }

    public void endScroll() {
        if (this.isScrolling) {
            this.callback.onScrollEnd();
            this.isScrolling = false;
        }
    }

    private void sendMessage(int what) {
        // Cancelling first keeps at most one message chain queued, so each poll reports one
        // position change.
        cancelMessages();
        this.handler.sendEmptyMessage(what);
    }

    private void cancelMessages() {
        this.handler.removeMessages(this.MSG_FLING);
        this.handler.removeMessages(this.MSG_FINISH);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.lastTouchY = motionEvent.getY();
            // A new touch stops any running animation and its pending messages so the finger takes
            // over; isScrolling is left unchanged.
            this.scroller.forceFinished(true);
            cancelMessages();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The delta is truncated to whole pixels, and lastTouchY only advances when it is
            // non-zero, so sub-pixel moves accumulate until they reach 1.
            int y = (int) (motionEvent.getY() - this.lastTouchY);
            if (y != 0) {
                beginScroll();
                this.callback.onScrollBy(y);
                this.lastTouchY = motionEvent.getY();
            }
        }
        // If the detector does not handle the up event, no fling has started, so the end callbacks
        // run at once.
        if (!this.detector.onTouchEvent(motionEvent) && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            finishFling();
        }
        return true;
    }

    public void startFling(int distance, int duration) {
        this.scroller.forceFinished(true);
        this.lastY = 0;
        // A duration of 0 falls back to 400 ms; for example, startFling(100, 0) animates currY
        // from 0 to 100 and reports negative deltas that sum to -100.
        if (duration == 0) {
            duration = DEFAULT_DURATION;
        }
        this.scroller.startScroll(0, 0, 0, distance, duration);
        sendMessage(this.MSG_FLING);
        beginScroll();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.scroller.forceFinished(true);
        this.scroller = new Scroller(this.context, interpolator);
    }

    public void abortScroll() {
        // Only stops the Scroller; a queued message still runs, sees it finished and takes the
        // finish path.
        this.scroller.forceFinished(true);
    }

    public interface FlingCallback {
        void onFlingFinished();

        void onScrollBy(int delta);

        void onScrollEnd();

        void onScrollStart();
    }
}
