/*
 * A compile-time false constant; branches guarded by it compile away.
 */
package unnamed;

/**
 * 调试开关。
 */

public class DebugFlags {
    public static final boolean DEBUG = false;
}
