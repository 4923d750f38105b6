/*
 * Converts dp to pixels using the display density, rounding to the nearest pixel; the density
 * stays 1 until init runs.
 */
package com.lorreno.pro.Utils;

import android.content.Context;

public class ScreenUtil {
    private static float density = 1;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds, e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * density + 0.5f);
    }
}
