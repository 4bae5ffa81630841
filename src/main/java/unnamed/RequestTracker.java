package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/** Tracks a set of {@link ValueFuture}s and forwards lifecycle events to them. */
public final class RequestTracker implements LifecycleListener {
    /** Set of all {@link ValueFuture}s, held through weak references. */
    private final Set<ValueFuture<?>> requests =
            Collections.newSetFromMap(new WeakHashMap<ValueFuture<?>, Boolean>());

    /** Stops tracking all entries. */
    public void clear() {
        requests.clear();
    }

    /** Returns a snapshot of the tracked entries. */
    @NonNull
    public List<ValueFuture<?>> getRequests() {
        return Util.getSnapshot(requests);
    }

    /** Starts tracking the given entry. */
    public void addRequest(@NonNull ValueFuture<?> request) {
        requests.add(request);
    }

    /** Stops tracking the given entry. */
    public void removeRequest(@NonNull ValueFuture<?> request) {
        requests.remove(request);
    }

    @Override
    public void onDestroy() {
        // Loops over a snapshot, not the live weak set, so a callback that adds or removes entries
        // cannot break the iteration.
        for (ValueFuture<?> request : Util.getSnapshot(requests)) {
            request.onDestroy();
        }
    }

    @Override
    public void onStart() {
        // Snapshot for the same reason as in onDestroy.
        for (ValueFuture<?> request : Util.getSnapshot(requests)) {
            request.onStart();
        }
    }

    @Override
    public void onStop() {
        for (ValueFuture<?> request : Util.getSnapshot(requests)) {
            request.onStop();
        }
    }
}
