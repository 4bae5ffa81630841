package unnamed;

/**
 * Holder class that cannot be instantiated.
 */
public final class UtilityHolder {
  private UtilityHolder() {
    /* No instances. */
  }
}
