package com.lorreno.pro.DB;

/**
 * status 1 when a newer code exists for the code asked about.
 */
public class NewCodeEntry {
    public int status;
}
