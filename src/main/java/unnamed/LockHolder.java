package unnamed;

/**
 * Monitor that guards the creation of a data access singleton.
 */
class LockHolder {
}
