/*
 * Holds one shared string constant, "statement check".
 */
package com.lorreno.pro.Utils;

public class Constant {
    public static final String STATEMENT_CHECK = "statement check";
}
