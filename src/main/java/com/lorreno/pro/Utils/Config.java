package com.lorreno.pro.Utils;

public class Config {
    public static final String HAS_NEW_CODE = "has new code";
    /**
     * Base URL of the code, renew and ad servers. The app names no address for them, so the
     * setting "lorreno.server" points it at a server; by default one on this machine.
     */
    public static String SERVER = System.getProperty("lorreno.server", "http://127.0.0.1:8686");
}
