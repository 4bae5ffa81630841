/*
 * Gates every log call on one static debug flag, off by default, so messages reach the system log
 * under a fixed tag only after setDebugEnabled(true).
 */
package unnamed;

import android.util.Log;

public final class Logger {
    public static final String TAG = "cet4free";
    /**
     * Static and unsynchronized; a single call changes logging for the whole process.
     */
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean debug) {
        debugEnabled = debug;
    }

    public static void verbose(String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (debugEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }
}
