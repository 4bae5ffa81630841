/*
 * Draws a downward arrow filling the bounds: a centred shaft ending in a head whose tip is the
 * bottom centre and whose wings touch both sides at mid-height. The Path is rebuilt only when the
 * size changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowIconDrawable extends BaseDrawable {

    /**
     * Size the path was built for; with 0x0 bounds the path stays empty.
     */
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    private Path mPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        // Integer arithmetic, truncated before becoming a float: w = 225 gives 30, w = 100 gives
        // 13 rather than 13.33.
        float keyLineWidth = w * 30 / 225;
        if (cachedWidth != w || cachedHeight != h) {
            mPath.reset();
            //指向右下角的剪头长度
            float oblique = keyLineWidth * 0.70710677F;
            float obliqueEnd = keyLineWidth / 0.70710677F;
            //底端为朝下的箭头 箭头是一个等腰梯形
            //先画梯形的下边 再画左边 然后再画上边和右边
            mPath.moveTo(w / 2f, h);//下边中心点画起
            mPath.lineTo(0, h / 2f);//对角线
            mPath.lineTo(oblique, h / 2f - oblique);//中间往上
            mPath.lineTo(w / 2f - keyLineWidth / 2, h - obliqueEnd - keyLineWidth / 2);//到底
            mPath.lineTo(w / 2f - keyLineWidth / 2, 0);//左边
            mPath.lineTo(w / 2f + keyLineWidth / 2, 0);//右边
            mPath.lineTo(w / 2f + keyLineWidth / 2, h - obliqueEnd - keyLineWidth / 2);//到底中间
            mPath.lineTo(w - oblique, h / 2f - oblique);//中间往下
            mPath.lineTo(w, h / 2f);//对角线
            mPath.close();//闭合 不必填，为了方便，close函数会把终点和起点连接起来。
            cachedWidth = w;
            cachedHeight = h;
        }
        canvas.drawPath(mPath, paint);
    }
}
