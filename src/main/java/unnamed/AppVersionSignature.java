package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Utility class for generating signatures from application versions.
 */
public final class AppVersionSignature {
    private static final String TAG = "AppVersionSignature";

    /**
     * Keyed by package name. Entries stay until clearCache, so within one process the first
     * computed key is reused.
     */
    private static final ConcurrentMap<String, Key>
            versionSignatureCache = new ConcurrentHashMap<>();

    private AppVersionSignature() { }

    @Nullable
    private static PackageInfo getPackageInfo(@NonNull Context context) {
        PackageInfo result = null;
        try {
            // Flags of 0 request only basic package info, which is enough for versionCode.
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /*flags*/);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
        }

        return result;
    }

    @NonNull
    private static String getVersionCode(@Nullable PackageInfo info) {
        // If the package info cannot be read, a random UUID stands in for the version. Persisted
        // data then never matches, but the cached key stays stable for this process.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    /**
     * Returns a non-null {@link Key} that uses the current application version, so that
     * persisted data is invalidated when the application is updated.
     *
     * @param context Any application {@link Context}.
     */
    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key result = versionSignatureCache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // Two threads may each build a key, but putIfAbsent keeps the first one stored, and
            // both callers return that same instance.
            Key alreadyInCache = versionSignatureCache.putIfAbsent(packageName, result);
            if (alreadyInCache != null) {
              result = alreadyInCache;
            }
        }

        return result;
    }

    @NonNull
    private static Key createSignature(@NonNull Context context) {
        PackageInfo info = getPackageInfo(context);
        String versionCode = AppVersionSignature.getVersionCode(info);

        return new ObjectKey(versionCode);
    }

    /**
     * Clears the memory cache. Only used to clear between tests.
     */
    @VisibleForTesting
    public static void clearCache() {
        versionSignatureCache.clear();
    }
}
