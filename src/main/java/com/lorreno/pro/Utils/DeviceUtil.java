/*
 * Returns the language code of the JVM's default locale, such as "en".
 */
package com.lorreno.pro.Utils;

import java.util.Locale;

public class DeviceUtil {
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
