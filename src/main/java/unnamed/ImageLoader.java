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

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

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
    public static Glide get(@NonNull Context context) {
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
        return Glide.getPhotoCacheDir(context, cacheName);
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
        Glide.init(glide);
    }

    /**
     * Tears down the singleton instance.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    @SuppressWarnings("deprecation")
    @NonNull
    public static RequestManager withContext(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager withView(@NonNull View view) {
        return Glide.with(view);
    }

    @NonNull
    public static RequestManager withActivity(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment source) {
        return Glide.with(source);
    }

    // Takes a platform android.app.Fragment. Use withSupportFragment for androidx fragments.
    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static RequestManager withFragment(@NonNull Fragment source) {
        return Glide.with(source);
    }
}
