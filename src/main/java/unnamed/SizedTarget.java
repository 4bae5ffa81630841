package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * A base {@link Target} for loads that uses a {@link Request} to track its state.
 *
 * @param <T> The type of resource that this target will receive.
 */
public abstract class SizedTarget<T> implements Target<T> {
    private final int width;
    private final int height;

    /**
     * Null until setRequest is called, and it can be set back to null.
     */
    @Nullable
    private Request request;

    /**
     * Constructor for a SizedTarget with Integer.MIN_VALUE (Target#SIZE_ORIGINAL) as the width and height.
     */
    public SizedTarget() {
        // SIZE_ORIGINAL (Integer.MIN_VALUE) for both sides; the validity check in the two-argument
        // constructor has to accept it or this constructor throws.
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public final void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    @Nullable
    public final Request getRequest() {
        return this.request;
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // The size is fixed, so the callback is answered at once and never stored, which is why
        // removeCallback has nothing to undo.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
        // Do nothing, the callback is never retained.
    }

    @Override
    public void onStart() {
        // Default empty impl.
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    @Override
    public void onStop() {
        // Default empty impl.
    }

    @Override
    public void onDestroy() {
        // Default empty impl.
    }

    /**
     * Constructor for a SizedTarget.
     *
     * @param width the width in pixels
     * @param height the height in pixels
     */
    public SizedTarget(int width, int height) {
        // Both sides are checked together. Per the message, each must be positive or
        // SIZE_ORIGINAL, so zero or any other negative value throws.
        if (Util.isValidDimensions(width, height)) {
            this.width = width;
            this.height = height;
        } else {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: " + width + " and height: " + height);
        }
    }
}
