/*
 * Gson target for the answer to a posted renewal, holding only its status.
 */
package com.lorreno.pro.DB;

public class RenewResult {
    public int status;
}
