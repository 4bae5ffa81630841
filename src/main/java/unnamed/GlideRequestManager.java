/*
 * Subclass of Glide's RequestManager that keeps this class and GlideRequest as the return types of
 * its builder methods. setRequestOptions wraps options in GlideOptions, and as builds GlideRequest
 * directly. Every other override passes its arguments straight to the superclass and casts the
 * result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Overrides only narrow return types by casting, so chained calls keep GlideRequestManager and GlideRequest
 * types. A cast throws ClassCastException if the superclass returns another type.
 */
public class GlideRequestManager extends RequestManager {


    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@androidx.annotation.NonNull RequestOptions toSet) {
        // A GlideOptions is passed on as is; anything else is wrapped with new GlideOptions().apply(toSet) first.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    /**
     * Returns this manager typed as GlideRequestManager so the caller can keep chaining.
     */
    @NonNull
    @Override
    public GlideRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        return (GlideRequestManager) super.addDefaultRequestListener(listener);
    }

    /**
     * Synchronized like setDefaultRequestOptions, so the two default-option calls do not
     * interleave.
     */
    @NonNull
    @Override
    public synchronized GlideRequestManager applyDefaultRequestOptions(@NonNull RequestOptions options) {
        return (GlideRequestManager) super.applyDefaultRequestOptions(options);
    }

    @CheckResult
    @NonNull
    @Override
    public
    <ResourceType> GlideRequest <ResourceType> as (@NonNull Class <ResourceType> resourceClass) {
        // Builds the GlideRequest directly from glide, this and context instead of calling super.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * In Glide, the superclass's as* and load methods build their requests through as, which is
     * overridden here, so the narrowing casts match.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Bitmap> asBitmap () {
        return (GlideRequest <Bitmap>) super.asBitmap ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> asDrawable () {
        return (GlideRequest <Drawable>) super.asDrawable ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <File> asFile () {
        return (GlideRequest <File>) super.asFile ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <GifDrawable> asGif () {
        return (GlideRequest <GifDrawable>) super.asGif ();
    }

    /**
     * Passes the model on, so the returned request loads it as a File.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <File> download (@Nullable Object model) {
        return (GlideRequest <File>) super.download (model);
    }

    /**
     * Typed as File like download and asFile.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <File> downloadOnly () {
        return (GlideRequest <File>) super.downloadOnly ();
    }

    /**
     * Each load overload returns a Drawable request for its source type, cast to GlideRequest.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable Bitmap bitmap) {
        return (GlideRequest <Drawable>) super.load (bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable Drawable drawable) {
        return (GlideRequest <Drawable>) super.load (drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable Uri uri) {
        return (GlideRequest <Drawable>) super.load (uri);
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable File file) {
        return (GlideRequest <Drawable>) super.load (file);
    }

    /**
     * The id may be a drawable or raw resource, as its annotations allow.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@DrawableRes @Nullable @RawRes Integer id) {
        return (GlideRequest <Drawable>) super.load (id);
    }

    /**
     * Catch-all overload for model types without their own method.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable Object model) {
        return (GlideRequest <Drawable>) super.load (model);
    }

    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable String string) {
        return (GlideRequest <Drawable>) super.load (string);
    }

    @Deprecated
    @CheckResult
    @Override
    public
    GlideRequest <Drawable> load (@Nullable URL url) {
        return (GlideRequest <Drawable>) super.load (url);
    }

    /**
     * Loads from an in-memory byte array.
     */
    @CheckResult
    @NonNull
    @Override
    public
    GlideRequest <Drawable> load (@Nullable byte[] model) {
        return (GlideRequest <Drawable>) super.load (model);
    }

    /**
     * Like applyDefaultRequestOptions but replaces the defaults; the result is cast back for
     * chaining.
     */
    @NonNull
    @Override
    public synchronized GlideRequestManager setDefaultRequestOptions(@NonNull RequestOptions options) {
        return (GlideRequestManager) super.setDefaultRequestOptions(options);
    }
}
