/*
 * Static helpers that read and write one private SharedPreferences file, CET_FOUR, through the
 * application instance; each getter returns the given default when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.leo.kang.cetfour.BaseApp;

public class Prefs {
    public static Context appContext = BaseApp.instance;

    public static boolean getBoolean2(String key, boolean value) {
        return getPrefs().getBoolean(key, value);
    }

    /**
     * Each put call gets its own editor and applies it alone, so several puts are separate
     * asynchronous commits; the new values can be read at once, even before they reach disk.
     */
    private static SharedPreferences.Editor edit2() {
        return getPrefs().edit();
    }

    public static int getInt2(String key, int value) {
        return getPrefs().getInt(key, value);
    }

    public static long getLong2(String key, long value) {
        return getPrefs().getLong(key, value);
    }

    /**
     * Always reads through BaseApp.instance, and appContext is only filled in here.
     */
    private static SharedPreferences getPrefs() {
        if (appContext == null) {
            appContext = BaseApp.instance;
        }
        // MODE_PRIVATE limits the file to this app.
        return BaseApp.instance.getSharedPreferences("CET_FOUR", Context.MODE_PRIVATE);
    }

    public static String getString2(String key, String value) {
        return getPrefs().getString(key, value);
    }

    public static boolean contains2(String key) {
        return getPrefs().contains(key);
    }

    public static void remove2(String key) {
        // Skips the edit entirely when the key is absent.
        if (getPrefs().contains(key)) {
            edit2().remove(key).apply();
        }
    }

    public static void putBoolean2(String key, boolean value) {
        edit2().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        edit2().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        edit2().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        edit2().putString(key, value).apply();
    }
}
