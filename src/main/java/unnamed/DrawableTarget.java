/*
 * An image-view target for drawables; setResource hands the drawable back unchanged and does
 * nothing to the view in this class.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableTarget extends ImageViewTarget<Drawable>
{
    public DrawableTarget(ImageView view)
    {
        super(view);
    }

    @Deprecated
    public DrawableTarget(ImageView view, boolean waitForLayout)
    {
        super(view, waitForLayout);
    }

    @Override
    public Drawable setResource(Drawable resource)
    {
        return resource;
    }
}
