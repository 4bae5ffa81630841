/*
 * A gauge view that draws progress as a 240° arc, filled in proportion to creditValue out of 3405.
 * It also draws a glowing dot at the fill end, dim or bright tick marks, a small pointer, and the
 * done and remaining counts as text. onMeasure works out the shared padding, radius, centre and
 * arc bounds that onDraw relies on, so drawing uses the last measured size. setCreditValue checks
 * and stores a new value, then asks for layout and a redraw. creditValue starts at -1, so before
 * any value is set the arc angle is slightly negative and the texts read -1 and 3406.
 */
package com.leo.kang.cetfour.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.leo.kang.cetfour.R;

import java.text.SimpleDateFormat;

public class DashboardView extends View {
    /**
     * Canvas angles run clockwise from three o'clock. 150° plus a sweep of 240° ends at 390°, or
     * 30°, which is centred on the top (270°) and leaves a 120° gap at the bottom.
     */
    private int startAngle = 150;
    private int sweepAngle = 240;
    private int minValue = 0;
    /**
     * angleForValue divides by maxValue alone, which matches the range only because minValue is 0.
     */
    private int maxValue = 3405;
    private String completedText = "已完成";
    private String getIncompleteText() {
        return "未完成";
    }
    private int radius;
    private float centerX;
    private float centerY;
    private Paint paint;
    private RectF arcBounds;
    private Rect textBounds;
    private Path pointerPath;
    private int[] colors;
    /**
     * setCreditValue rejects negatives, so once a value is set the view cannot go back to -1.
     */
    private int creditValue = -1;
    private int padding;
    private int dotSize;
    private int strokeWidth;
    private float tickStart;
    private float pointerOffset;
    private SimpleDateFormat dateFormat;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Dot size and stroke width are fixed in pixels here, from the system display metrics.
        dotSize = dpToPx(10);
        strokeWidth = dpToPx(3);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(Color.WHITE);//设置画笔颜色

        arcBounds = new RectF();
        textBounds = new Rect();

        pointerPath = new Path();

        /**
         * 根据值设置颜色（可设置阶梯颜色，或者渐变色）
         */
        colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.red),
                ContextCompat.getColor(getContext(), R.color.theme_orange),
                ContextCompat.getColor(getContext(), R.color.theme_teal),
                ContextCompat.getColor(getContext(), R.color.theme_green),
                ContextCompat.getColor(getContext(), R.color.theme_blue)};
    }

    private int dpToPx(int dp) {
        // The cast truncates, so a fractional pixel size rounds down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public int getCreditValue() {
        return creditValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        /**
         * 绘制背景圆弧
         */
        paint.setAlpha(160);
        // The full track is drawn at alpha 160 with no shader. On the first draw none is set yet,
        // and each earlier draw clears it at the tick stage.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);

        paint.setAlpha(255);
        /**
         * 设置颜色渐变
         */
        paint.setShader(createSweepGradient());
        // The filled part reuses the same bounds, with a sweep gradient that fades in along its
        // length.
        canvas.drawArc(arcBounds, startAngle, angleForValue(creditValue), false, paint);

        /**
         * 绘制指示小球
         */
        float[] points = pointOnCircle(radius - dotSize / 2.0f, startAngle + angleForValue(creditValue));
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(createDotGradient(points[0], points[1]));
        canvas.drawCircle(points[0], points[1], dotSize / 2.0f, paint);

        /**
         * 绘制刻度
         */
        int total = (maxValue - minValue) / 2 / 100;
        // 每格角度
        float sliceAngle = sweepAngle / ((maxValue - minValue) / 100);
        float ang = angleForValue(creditValue);
        // curr tracks each tick's angle measured from the arc start. The centre tick is at 120°,
        // and a tick is bright once the progress angle has reached it.
        float curr = sweepAngle / 2;
        paint.setShader(null);
        paint.setAlpha(ang >= curr ? 255 : 160);
        canvas.save();
        // Each tick is a 1px line at the top of the centre. With a square cap and the wide stroke
        // it shows as a small square, and rotating the canvas moves it round.
        canvas.drawLine(centerX, padding + tickStart, centerX, padding + tickStart - 1, paint);
        // This loop steps counter-clockwise from the centre tick. save and restore undo its
        // rotation before the clockwise loop below.
        for (int i = 0; i < total; i++) {
            canvas.rotate(-sliceAngle, centerX, centerY);
            curr -= sliceAngle;
            paint.setAlpha(ang >= curr ? 255 : 160);
            canvas.drawLine(centerX, padding + tickStart, centerX, padding + tickStart - 1, paint);
        }
        canvas.restore();

        canvas.save();
        curr = sweepAngle / 2;
        for (int i = 0; i < total; i++) {
            canvas.rotate(sliceAngle, centerX, centerY);
            curr += sliceAngle;
            paint.setAlpha(ang >= curr ? 255 : 160);
            canvas.drawLine(centerX, padding + tickStart, centerX, padding + tickStart - 1, paint);
        }
        canvas.restore();

        /**
         * 绘制指示针
         */
        canvas.save();
        // The pointer is drawn at the top, which is 120° into the sweep, so the canvas is rotated
        // by ang minus 120. For example, ang 0 turns it to -120°, at the arc start.
        canvas.rotate(ang - sweepAngle / 2, centerX, centerY);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);

        // A triangle with its tip at the top and a 4dp base 5dp below it, with a small 2dp ring
        // drawn just under it.
        pointerPath.reset();
        pointerPath.moveTo(centerX, padding + pointerOffset);
        pointerPath.rLineTo(-dpToPx(2), dpToPx(5));
        pointerPath.rLineTo(dpToPx(4), 0);
        pointerPath.close();

        canvas.drawPath(pointerPath, paint);
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerX, padding + pointerOffset + dpToPx(6) + 1, dpToPx(2), paint);

        canvas.restore();

        /**
         * 绘制文本
         */
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(spToPx(40));
        paint.setTextAlign(Paint.Align.CENTER);
        // The large done count sits 20dp above the centre, and its label 65dp above. The remaining
        // label and count sit 20dp and 60dp below the centre.
        canvas.drawText(String.valueOf(creditValue), centerX, centerY - dpToPx(20), paint);
        paint.setAlpha(160);
        paint.setTextSize(spToPx(18));
        canvas.drawText(completedText, centerX, centerY - dpToPx(65), paint);

        paint.setTextSize(spToPx(18));
        canvas.drawText(getIncompleteText(), centerX, centerY + dpToPx(20), paint);

        paint.setAlpha(250);
        paint.setTextSize(spToPx(40));
        canvas.drawText(getRemainingText(), centerX, centerY + dpToPx(60), paint);
    }

    /**
     * With creditValue 1000 this gives "2405"; with the initial -1 it gives "3406".
     */
    private String getRemainingText() {
        // Remaining count, maxValue minus the current value.
        return "" + (maxValue - creditValue);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The largest of the four paddings is applied to every side, so the gauge stays square
        // inside the view.
        padding = Math.max(Math.max(paddingLeft, paddingTop), Math.max(paddingRight, paddingBottom));
        setPadding(padding, padding, padding, padding);

        // tickStart and pointerOffset already include padding, and onDraw adds padding to them
        // again when it places ticks and the pointer.
        tickStart = padding + dotSize / 2.0f + dpToPx(8);
        pointerOffset = tickStart + strokeWidth + dpToPx(4);

        int desiredWidth = dpToPx(250);
        // The width wants 250dp, limited by the parent's spec. The radius then comes from the
        // width less padding on both sides.
        int width = resolveSize(desiredWidth, widthMeasureSpec);

        radius = (width - padding * 2) / 2;

        // The height is 50dp less than the width. This cuts off the bottom of the full circle,
        // where the arc leaves its gap.
        setMeasuredDimension(width, width - dpToPx(50));//设置仪表盘宽高

        // Centre and bounds follow the width just measured.
        centerX = centerY = width / 2.0f;
        arcBounds.set(padding + dotSize / 2.0f, padding + dotSize / 2.0f,
                width - padding - dotSize / 2.0f,
                width - padding - dotSize / 2.0f);
        paint.setTextSize(spToPx(10));
        paint.getTextBounds("0", 0, 1, textBounds);
    }

    /**
     * 结合刻度和位置角度，获取当前角度
     */
    private float angleForValue(int value) {
        // sweepAngle * value is multiplied as an int before the float scaling. For example, 1702
        // gives 240 * 1702 / 3405, about 119.96°.
        return sweepAngle * value * 1.0f / maxValue;
    }

    /**
     * The thresholds pick one of the five colours. For example, 620 passes 600 but not 650, so it
     * gets colors[2], and anything 550 or below gets colors[0].
     */
    private int colorForValue(int value) {
        if (value > 700) {
            return colors[4];
        }
        if (value > 650) {
            return colors[3];
        }
        if (value > 600) {
            return colors[2];
        }
        if (value > 550) {
            return colors[1];
        }
        return colors[0];
    }

    /**
     * 点位置根据角度和半径计算
     */
    private float[] pointOnCircle(float radius, float angle) {
        // Each range is mirrored to an acute angle, then cos gives x and sin gives y, with y
        // growing downward as on the canvas. Angles above 270, including 390, fall to the last
        // branch, where 360 - 390 = -30 still gives the right point. Negative angles take the
        // first branch.
        float[] xy = new float[2];
        double angleInRadian = Math.toRadians(angle);
        if (angle < 90) {
            xy[0] = (float) (centerX + Math.cos(angleInRadian) * radius);
            xy[1] = (float) (centerY + Math.sin(angleInRadian) * radius);
        } else if (angle == 90) {
            xy[0] = centerX;
            xy[1] = centerY + radius;
        } else if (angle > 90 && angle < 180) {
            angle = 180 - angle;
            angleInRadian = angle * Math.PI / 180;
            xy[0] = (float) (centerX - Math.cos(angleInRadian) * radius);
            xy[1] = (float) (centerY + Math.sin(angleInRadian) * radius);
        } else if (angle == 180) {
            xy[0] = centerX - radius;
            xy[1] = centerY;
        } else if (angle > 180 && angle < 270) {
            angle = angle - 180;
            angleInRadian = angle * Math.PI / 180;
            xy[0] = (float) (centerX - Math.cos(angleInRadian) * radius);
            xy[1] = (float) (centerY - Math.sin(angleInRadian) * radius);
        } else if (angle == 270) {
            xy[0] = centerX;
            xy[1] = centerY - radius;
        } else {
            angle = 360 - angle;
            angleInRadian = angle * Math.PI / 180;
            xy[0] = (float) (centerX + Math.cos(angleInRadian) * radius);
            xy[1] = (float) (centerY - Math.sin(angleInRadian) * radius);
        }
        return xy;
    }

    /**
     * 渐变色的指示球
     */
    private RadialGradient createDotGradient(float x, float y) {
        // The dot is solid white out to 40% of its radius, then fades to alpha 80 at its edge.
        int solidColor = Color.argb(255, 255, 255, 255);
        int centerColor = Color.argb(80, 255, 255, 255);
        return new RadialGradient(x, y, dotSize / 2.0f, new int[]{solidColor, centerColor}, new float[]{0.4f, 1.0f}, Shader.TileMode.CLAMP);
    }

    /**
     * 获取扇形位置的渐变色
     */
    private SweepGradient createSweepGradient() {
        // The gradient runs from transparent to alpha 200 over the fraction ang / 360 of a turn. A
        // sweep gradient starts at three o'clock, so the matrix turns it by startAngle - 1 (149°)
        // to begin the fade just before the arc's start.
        int start = Color.argb(0, 255, 255, 255);
        int end = Color.argb(200, 255, 255, 255);
        SweepGradient gradient = new SweepGradient(
                centerX,
                centerY,
                new int[]{start, end},
                new float[]{0, angleForValue(creditValue) / 360});
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle - 1, centerX, centerY);
        gradient.setLocalMatrix(matrix);
        return gradient;
    }

    /**
     * Values outside 0..3405 or equal to the current value are ignored. requestLayout recomputes
     * geometry, and invalidate redraws the new value.
     */
    public void setCreditValue(int value) {
        if (this.creditValue == value) return;

        if (value < minValue) return;

        if (value > maxValue) return;

        this.creditValue = value;
        requestLayout();
        invalidate();
    }
}
