/*
 * Plain bean for the current login, with a getter and setter per field and no checks.
 * LoginActivity fills type, code and msg and saves it as Gson JSON, so the field names are the
 * stored keys, and renaming one stops entries saved earlier from reading back into it.
 */
package com.lorreno.pro.DB;

/**
 * The current login: an Xtream account (type "xtream") or an activation code (type "001" ...).
 */
public class LXtreamLoginEntry {
    /**
     * For a code login, this is the type the code server returned in its answer.
     */
    private String type;
    private String code;
    private String msg;
    private String url;
    private String userName;
    private String userPwd;
    private String expireDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
