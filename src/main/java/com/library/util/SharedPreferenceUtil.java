/*
 * Reads, writes and removes String, int and boolean entries, each call opening the named file in
 * private mode for this app; the overload is chosen by the type of the default or new value.
 */
package com.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preferences file.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String fileName, String key, String defValue) {
        // Reading a key that was stored with another type throws ClassCastException, so a key must
        // keep one type across these overloads.
        return prefs(context, fileName).getString(key, defValue);
    }

    public static int getValue(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static boolean getValue(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static void setValue(Context context, String fileName, String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void setValue(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void removeValue(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }
}
