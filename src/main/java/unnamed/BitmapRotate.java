/*
 * A Glide bitmap transformation that rotates each bitmap by a fixed angle set at construction. The
 * angle is part of the disk cache key, equals and hashCode, so results for different angles are
 * cached apart and equal angles share them.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rotates the image by a fixed number of degrees.
 */
public class BitmapRotate extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.Rotate";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int degreesToRotate;

    public BitmapRotate(int degreesToRotate) {
        this.degreesToRotate = degreesToRotate;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // The angle follows the id bytes as four big-endian bytes; for example, 90 becomes 00 00
        // 00 5A.
        byte[] degreesData = ByteBuffer.allocate(4).putInt(degreesToRotate).array();
        messageDigest.update(degreesData);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapRotate && degreesToRotate == ((BitmapRotate) o).degreesToRotate;

    }

    @Override
    public int hashCode() {
        return Util.hashCode(-950519196, Util.hashCode(degreesToRotate));
    }

    @Override public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                      int outWidth, int outHeight) {

        // The pool and the requested width and height are not used here.
        return TransformationUtils.rotateImage(toTransform, degreesToRotate);
    }
}
