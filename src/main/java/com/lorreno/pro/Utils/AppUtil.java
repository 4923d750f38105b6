/*
 * Gives the absolute path of "ad.mp4" in the app's private files directory; the file itself need
 * not exist.
 */
package com.lorreno.pro.Utils;

import android.content.Context;

import java.io.File;

public class AppUtil {
    public static String getADPath(Context context) {
        return new File(context.getFilesDir(), "ad.mp4").getAbsolutePath();
    }
}
