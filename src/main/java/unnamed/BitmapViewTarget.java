/*
 * A bitmap target built on a Drawable request builder; passThrough returns the same Bitmap
 * instance, so the base target gets the loaded bitmap as is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Hands bitmaps through unchanged.
 */
public class BitmapViewTarget extends BaseTarget<Bitmap> {
    public BitmapViewTarget(@NonNull RequestBuilderBase<Drawable> requestBuilder) {
        super(requestBuilder);
    }

    @Override
    @NonNull
    public Bitmap passThrough(@NonNull Bitmap bitmap) {
        return bitmap;
    }
}
