/*
 * Gson target for the renewal info answer, whose fields sit under a "renew" object.
 */
package com.lorreno.pro.DB;

public class RenewInfoQHD {
    public Renew renew;

    public static class Renew {
        public String renew_msg;
        public String renew_img;
        public String renew_url;
        public String token;
    }
}
