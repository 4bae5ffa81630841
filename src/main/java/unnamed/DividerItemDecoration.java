/*
 * Adds a fixed-thickness gap after each item of a RecyclerView list and paints a strip into that
 * gap. The orientation given to the constructor decides two things: the side where getItemOffsets
 * reserves the gap, and whether onDraw calls drawHorizontal or drawVertical, so the painted strip
 * lands in the reserved space. The strip comes from the theme's listDivider drawable or from a
 * drawable resource. The color constructor also adds a solid-color Paint; when both a drawable and
 * a paint are present, the paint fill is drawn on top.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.kang.cetfour.BaseApp;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Set only by the color constructor and null otherwise, in which case the rectangle fill is
     * skipped.
     */
    private Paint dividerPaint;
    private Drawable divider;
    private int orientation;
    /**
     * Thickness in pixels of both the gap and the strip: a height in vertical lists and a width in
     * horizontal ones. It defaults to 8dp converted through the app instance, and the later
     * constructors replace it.
     */
    private int dividerHeight = DisplayUtil.dpToPx(BaseApp.instance, 8.0F);
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * @param orientation 列表方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected, so the else
        // branches below always mean HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        // Reads the theme's listDivider drawable; the TypedArray is recycled at once because only
        // the drawable is kept.
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
    }

    /**
     * @param orientation   列表方向
     * @param dividerHeight 分割线尺寸
     * @param dividerColor  分割线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * @param orientation 列表方向
     * @param drawableId  分割线图片
     */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable read by the delegated constructor, and the strip thickness
        // then follows this drawable's own height.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is left below each item of a vertical list and to the right of each item of a
        // horizontal one.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // drawHorizontal places the strip below each child, in a vertical list's gap; drawVertical
        // places it to the right, in a horizontal list's gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's bottom margin and spans the padded width. For
            // example, bottom 200, bottomMargin 4 and dividerHeight 24 give rows 204 to 228; this
            // is done for every attached child, including the last.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as drawHorizontal with the axes swapped: the strip starts after the right
            // margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
