package com.lorreno.pro.paypal;

/**
 * A paid renewal waiting to be recorded by the renew server.
 */
public class PayPalInfo {
    public String userToken;
    public String product_price;
    public String order_quantity;
    public String currency;
    public String old_code;
    public String order_no;
    public String product_model;
    public String product_name;
    public String ip_address;
    public String pay_id;
}
