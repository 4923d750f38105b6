package com.lorreno.pro.DB;

/**
 * A renewal product; produc_type names the login type it renews.
 */
public class ProductInfoNew {
    public String produc_type;
    public String name;
    public String price;
    public String currency;
    public String model;
}
