package com.lorreno.pro.DB;

/**
 * The ad server's current ad version and the URL of its file.
 */
public class VersionInfo {
    private int adCode;
    private String url;

    public int getAdCode() {
        return adCode;
    }

    public String getUrl() {
        return url;
    }
}
