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

import java.io.File;
import java.net.URL;

/**
 * Overrides only narrow return types by casting, so chained calls keep GlideRequestManager and bm
 * types. A cast throws ClassCastException if the superclass returns another type.
 */
public class GlideRequestManager extends t2 {


    public GlideRequestManager(@NonNull n2 glide, @NonNull ta lifecycle, @NonNull ya treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void X(@androidx.annotation.NonNull ub toSet) {
        // An am is passed on as is; anything else is wrapped with new am().a(toSet) first.
        if (toSet instanceof am) {
            super.X(toSet);
        } else {
            super.X(new am().a(toSet));
        }
    }

    @NonNull
    @Override
    public GlideRequestManager r(tb<Object> listener) {
        return (GlideRequestManager) super.r(listener);
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager s(@NonNull ub options) {
        return (GlideRequestManager) super.s(options);
    }

    @CheckResult
    @NonNull
    @Override
    public
    <ResourceType> bm <ResourceType> t (@NonNull Class <ResourceType> resourceClass) {
        // Builds the bm directly from d, this and e instead of calling super.
        return new bm<>(d, this, resourceClass, e);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Bitmap> u () {
        return (bm <Bitmap>) super.u ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> v () {
        return (bm <Drawable>) super.v ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <File> w () {
        return (bm <File>) super.w ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <x9> x () {
        return (bm <x9>) super.x ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <File> A (@Nullable Object model) {
        return (bm <File>) super.A (model);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <File> B () {
        return (bm <File>) super.B ();
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> h (@Nullable Bitmap bitmap) {
        return (bm <Drawable>) super.h (bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> g (@Nullable Drawable drawable) {
        return (bm <Drawable>) super.g (drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> d (@Nullable Uri uri) {
        return (bm <Drawable>) super.d (uri);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> f (@Nullable File file) {
        return (bm <Drawable>) super.f (file);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> l (@DrawableRes @Nullable @RawRes Integer id) {
        return (bm <Drawable>) super.l (id);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> k (@Nullable Object model) {
        return (bm <Drawable>) super.k (model);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> q (@Nullable String string) {
        return (bm <Drawable>) super.q (string);
    }

    @Deprecated
    @CheckResult
    @Override
    public
    bm <Drawable> c (@Nullable URL url) {
        return (bm <Drawable>) super.c (url);
    }

    @CheckResult
    @NonNull
    @Override
    public
    bm <Drawable> e (@Nullable byte[] model) {
        return (bm <Drawable>) super.e (model);
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager V(@NonNull ub options) {
        return (GlideRequestManager) super.V(options);
    }
}
