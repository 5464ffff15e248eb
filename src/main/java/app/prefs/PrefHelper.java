/*
 * Static wrappers over one SharedPreferences instance, set once by init. The many duplicate names
 * all delegate to the same few reads and writes. Reads return the given default when the key is
 * absent, and every write goes through apply.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's one preferences helper over the default SharedPreferences. The Application class
 * hands it the context at start; callers use it under the names they were written with.
 */
public final class PrefHelper {
    /**
     * Null until init runs, so any call made before WatchFaceApp.onCreate throws a
     * NullPointerException.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Uses the application context, so the static field never keeps an activity alive.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean contains(String key) {
        return prefs.contains(key);
    }

    public static boolean containsKey(String key) {
        return contains(key);
    }

    public static boolean hasValue(String key) {
        return contains(key);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a non-int value. The default
     * covers only a missing key.
     */
    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getIntVal(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBooleanVal(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static boolean getBooleanVal(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBool(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static boolean getBool(String key) {
        return getBoolean(key, false);
    }

    public static String getStringVal(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * With this one-argument form, a missing key gives null.
     */
    public static String getStringVal(String key) {
        return getStringVal(key, null);
    }

    /**
     * apply updates the in-memory map at once, so a read right after sees the value. The disk
     * write happens later.
     */
    public static void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void setIntVal(String key, int value) {
        setInt(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void setBooleanVal(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void setStringVal(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * After this, contains is false and reads return their defaults.
     */
    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void removeKey(String key) {
        remove(key);
    }
}
