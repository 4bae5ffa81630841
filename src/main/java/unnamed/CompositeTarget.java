package unnamed;

/**
 * Joins Target and LifecycleListener and declares no members of its own.
 */
@Deprecated
public interface CompositeTarget extends Target, LifecycleListener {
}
