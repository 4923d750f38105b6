/*
 * Copies a stored series' id, name, type and lock into a Package; its parent and favourite flag
 * are left behind.
 */
package com.lorreno.pro.DB;

public class PackageUtil {
    public static Package seriesToPackage(PackageSeries series) {
        Package p = new Package();
        p.id = series.id;
        p.name = series.name;
        p.type = series.type;
        p.isLock = series.isLock;
        return p;
    }
}
