package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Builds the refresh header for a layout and must not return null.
 */
public interface ClientFactory {
    @NonNull
    RefreshHeader createClient(@NonNull Context context, @NonNull RefreshLayout layout);
}
