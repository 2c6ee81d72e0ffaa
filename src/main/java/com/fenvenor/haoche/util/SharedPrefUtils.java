/*
 * Reads and writes typed values in one private preferences file named "haoche", reached through
 * the App instance.
 */
package com.fenvenor.haoche.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvenor.haoche.App;

/**
 * The app's preferences file.
 */
public class SharedPrefUtils {
    private static SharedPreferences prefs() {
        // Fetched on every call; Android caches the SharedPreferences object per name, so each
        // lookup returns the same instance.
        return App.getInstance().getSharedPreferences("haoche", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // A key stored with a different type makes the getter throw ClassCastException.
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
