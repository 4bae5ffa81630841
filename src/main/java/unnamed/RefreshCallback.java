package unnamed;

/**
 * Asks the word home screen to reload its plan and counters.
 */
public interface RefreshCallback {
    /**
     * Reloads the plan and counters shown; when it is called is up to the caller.
     */
    void onRefresh();
}
