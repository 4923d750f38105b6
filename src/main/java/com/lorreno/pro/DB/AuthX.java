package com.lorreno.pro.DB;

import com.google.gson.annotations.SerializedName;

/**
 * A login answer: the Xtream panel's, or the code server's, which adds the code's type and msg.
 */
public class AuthX {
    @SerializedName("user_info")
    public UserInfo userInfo;

    public static class UserInfo {
        public int auth;
        public String status;
        @SerializedName("exp_date")
        public String expDate;
        public String type;
        public String msg;
    }
}
