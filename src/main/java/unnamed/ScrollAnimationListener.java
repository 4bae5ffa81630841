/*
 * Scrolls a wrapped view from a ValueAnimator. prepareScroll accepts an offset only if the view
 * can move that way, then serves as the update listener that applies each frame's change.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class ScrollAnimationListener extends ScrollContentWrapper {

    public ScrollAnimationListener(@NonNull View view) {
        super(view);
    }

    @Override
    public ValueAnimator.AnimatorUpdateListener prepareScroll(int offset) {
        if (scrollableView != null && offset != 0) {
            // A negative offset needs the view to be able to scroll forward, and a positive one
            // backward. A zero offset, or no view, returns null.
            if ((offset < 0 && ScrollBoundaryUtil.canScrollForward(scrollableView)) || (offset > 0 && ScrollBoundaryUtil.canScrollBackward(scrollableView))) {
                lastOffset = offset;
                return this;
            }
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        try {
            if (scrollableView instanceof AbsListView) {
                // Scrolls by the change since the last frame: with lastOffset at -100 and a value
                // of -60, it moves 40 and stores -60. Errors are ignored, but lastOffset still
                // advances.
                ListScrollHelper.scrollListBy((AbsListView) scrollableView, value - lastOffset);
            } else {
                // Views other than lists are scrolled along y, as lists are.
                scrollableView.scrollBy(0, value - lastOffset);
            }
        } catch (Throwable t) {
        }
        lastOffset = value;
    }
}
