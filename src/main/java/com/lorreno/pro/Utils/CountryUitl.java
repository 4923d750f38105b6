/*
 * Tells whether the device's configured locale language is Arabic by comparing its language code
 * to "ar".
 */
package com.lorreno.pro.Utils;

import android.content.Context;

public class CountryUitl {
    public static boolean isAr(Context context) {
        return "ar".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
