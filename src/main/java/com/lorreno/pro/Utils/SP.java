/*
 * init must run before any get or put, because every method uses the static preferences it opens.
 * A read of an absent key returns the given default, which is an empty string for the one-argument
 * get.
 */
package com.lorreno.pro.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SP {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("lorreno", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        return sp.getString(key, def);
    }

    public static int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the put already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
