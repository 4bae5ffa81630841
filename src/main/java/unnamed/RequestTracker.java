package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/** Tracks a set of {@link Target}s and forwards lifecycle events to them. */
public final class RequestTracker implements LifecycleListener {
    /** Set of all {@link Target}s, held through weak references. */
    private final Set<Target<?>> requests =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    /** Stops tracking all entries. */
    public void clear() {
        requests.clear();
    }

    /** Returns a snapshot of the tracked entries. */
    @NonNull
    public List<Target<?>> getRequests() {
        return Util.getSnapshot(requests);
    }

    /** Starts tracking the given entry. */
    public void addRequest(@NonNull Target<?> request) {
        requests.add(request);
    }

    /** Stops tracking the given entry. */
    public void removeRequest(@NonNull Target<?> request) {
        requests.remove(request);
    }

    @Override
    public void onDestroy() {
        // Loops over a snapshot, not the live weak set, so a callback that adds or removes entries
        // cannot break the iteration.
        for (Target<?> request : Util.getSnapshot(requests)) {
            request.onDestroy();
        }
    }

    @Override
    public void onStart() {
        // Snapshot for the same reason as in onDestroy.
        for (Target<?> request : Util.getSnapshot(requests)) {
            request.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> request : Util.getSnapshot(requests)) {
            request.onStop();
        }
    }
}
