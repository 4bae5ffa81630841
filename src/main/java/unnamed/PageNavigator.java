/*
 * Declares three operations, next, select by position and reset, whose behavior each implementer
 * defines.
 */
package unnamed;

public interface PageNavigator {
    void next();
    void select(int position);
    void reset();
}
