package com.lorreno.pro.DB;

/**
 * The panel account (user name and password) that a code logs in with.
 */
public class PwdInfo {
    public String codename;
    public String codepass;

    public String getCodename() {
        return codename;
    }

    public String getCodepass() {
        return codepass;
    }

    @Override
    public String toString() {
        return "PwdInfo{codename=" + codename + "}";
    }
}
