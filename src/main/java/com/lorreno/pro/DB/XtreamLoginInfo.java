/*
 * Plain bean for one saved account, with a getter and setter for each field and no logic. The
 * display name, user name, password, server and M3U URLs, local file path, expiry and status are
 * held just as they are set.
 */
package com.lorreno.pro.DB;

/**
 * A saved Xtream account; status 1 marks the current one.
 */
public class XtreamLoginInfo {
    private String anyName;
    private String userName;
    private String passWord;
    private String url;
    private String filePath;
    private String m3uUrl;
    private String expireDate;
    /**
     * Status is an int; a new object starts at 0 until setStatus is called, so by default it does
     * not mark the current account.
     */
    private int status;

    public String getAnyName() {
        return anyName;
    }

    public void setAnyName(String anyName) {
        this.anyName = anyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getM3uUrl() {
        return m3uUrl;
    }

    public void setM3uUrl(String m3uUrl) {
        this.m3uUrl = m3uUrl;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
