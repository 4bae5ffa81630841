package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Static entry points to the image loading singleton and its request managers.
 */
@SuppressWarnings({"deprecation", "DeprecatedIsStillUsed"})
public final class ImageLoader {
    // Static access only, so this class is never instantiated.
    private ImageLoader() {
    }

    /**
     * Returns the singleton for the given context.
     */
    @NonNull
    public static Glide getRetriever(@NonNull Context context) {
        return Glide.get(context);
    }

    // May return null, so check the result before writing to the directory.
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Returns the named cache directory.
     *
     * @param context      Any context.
     * @param cacheName    The name of the subdirectory.
     * @see #getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getNamedPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getNamedPhotoCacheDir(context, cacheName);
    }

    /**
     * Initializes the singleton with the given {@link GlideBuilder}.
     *
     * @param builder A {@link GlideBuilder} to be used to initialize {@link Glide}.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initialize(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    /**
     * Sets the singleton instance.
     *
     * @param glide An implementation of {@link Glide}.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    @Deprecated
    public static void setGlide(Glide glide) {
        // Replaces the singleton outright and is meant only for tests.
        Glide.setInstance(glide);
    }

    /**
     * Tears down the singleton instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    // Each with* method casts to GlideRequestManager. This holds only if the singleton hands out
    // that type; otherwise the call throws ClassCastException.
    @SuppressWarnings("deprecation")
    @NonNull
    public static GlideRequestManager withContext(@NonNull Context context) {
        return (GlideRequestManager) Glide.requestManagerFor(context);
    }

    @NonNull
    public static GlideRequestManager withView(@NonNull View view) {
        return (GlideRequestManager) Glide.requestManagerFor(view);
    }

    @NonNull
    public static GlideRequestManager withActivity(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.requestManagerFor(activity);
    }

    @NonNull
    public static GlideRequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.requestManagerFor(activity);
    }

    @NonNull
    public static GlideRequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment source) {
        return (GlideRequestManager) Glide.requestManagerFor(source);
    }

    // Takes a platform android.app.Fragment. Use withSupportFragment for androidx fragments.
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequestManager withFragment(@NonNull Fragment source) {
        return (GlideRequestManager) Glide.requestManagerFor(source);
    }
}
