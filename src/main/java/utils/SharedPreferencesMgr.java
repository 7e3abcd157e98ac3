/*
 * Wraps one private preferences file in static typed getters and setters. init must run before any
 * of them, because each reads sPrefs, which stays null until then and makes every call throw.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. The Application calls init once at start.
 */
public class SharedPreferencesMgr {
    private static final String FILE_NAME = "gelingtv";
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        // A repeated init only replaces the handle; the same file name gives the same stored data.
        sPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return sPrefs.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        sPrefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return sPrefs.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }
}
