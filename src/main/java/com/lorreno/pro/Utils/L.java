/*
 * Sends every Android log message from here under the tag "lorreno", which the tests filter logs
 * by; d builds its message with String.format first.
 */
package com.lorreno.pro.Utils;

import android.util.Log;

public class L {
    private static final String TAG = "lorreno";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String format, Object... args) {
        // An argument list that does not fit the format makes String.format throw here instead of
        // logging.
        Log.d(TAG, String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable throwable, String msg) {
        Log.e(TAG, msg, throwable);
    }
}
