/*
 * Gson target for the product list answer: a status plus ProductInfoNew entries.
 */
package com.lorreno.pro.DB;

import java.util.List;

public class RenewProductsNew {
    public int status;
    public List<ProductInfoNew> data;
}
