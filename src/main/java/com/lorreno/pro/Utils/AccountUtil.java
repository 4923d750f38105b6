/*
 * Stores account data as JSON strings in SP through Gson: the current login under one key, and the
 * saved Xtream accounts and queued PayPal renewals as lists under two more. Every change reads the
 * whole list, edits it in memory and writes it all back, so each read returns new objects and
 * edits to them persist only when passed back in. Accounts are matched by server URL and user
 * name, orders by order number.
 */
package com.lorreno.pro.Utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorreno.pro.DB.LXtreamLoginEntry;
import com.lorreno.pro.DB.XtreamLoginInfo;
import com.lorreno.pro.paypal.PayPalInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The current login, the saved Xtream accounts and the pending PayPal renewals, kept in SP as
 * JSON.
 */
public class AccountUtil {
    private static final String XTREAM_LIST = "xtream login info list";
    private static final String PAYPAL_LIST = "paypal renew list";

    public static LXtreamLoginEntry getLXtreamEntry() {
        // Gson yields null for a null or empty string, so callers get null when no login is
        // stored.
        return new Gson().fromJson(SP.get("login server type select"), LXtreamLoginEntry.class);
    }

    public static List<XtreamLoginInfo> getXtreamLoginInfoList() {
        return readList(XTREAM_LIST, new TypeToken<List<XtreamLoginInfo>>() {
        }.getType());
    }

    /** Adds the account, or replaces the saved one with the same server and user. */
    public static void addXtreamLoginInfo(XtreamLoginInfo info) {
        // Passing info as both old and new replaces a saved account with the same URL and user, or
        // appends it when none matches.
        setXtreamLoginInfo(info, info);
    }

    public static void setXtreamLoginInfo(XtreamLoginInfo oldInfo, XtreamLoginInfo newInfo) {
        List<XtreamLoginInfo> list = getXtreamLoginInfoList();
        // Only the first match is replaced; an unmatched account is appended at the end.
        int index = indexOf(list, oldInfo);
        if (index >= 0) {
            list.set(index, newInfo);
        } else {
            list.add(newInfo);
        }
        SP.put(XTREAM_LIST, new Gson().toJson(list));
    }

    /**
     * Marks the given account as the current one (status 1) and every other as 0.
     */
    public static List<XtreamLoginInfo> setXtreamLoginInfoStatus(XtreamLoginInfo info) {
        List<XtreamLoginInfo> list = getXtreamLoginInfoList();
        for (XtreamLoginInfo item : list) {
            // Accounts matching info by URL and user get status 1 and all others 0; if none
            // matches, every account becomes 0.
            item.setStatus(sameAccount(item, info) ? 1 : 0);
        }
        SP.put(XTREAM_LIST, new Gson().toJson(list));
        return list;
    }

    public static List<PayPalInfo> getPayPalList() {
        return readList(PAYPAL_LIST, new TypeToken<List<PayPalInfo>>() {
        }.getType());
    }

    public static void addPayPalList(PayPalInfo info) {
        List<PayPalInfo> list = getPayPalList();
        list.add(info);
        SP.put(PAYPAL_LIST, new Gson().toJson(list));
    }

    public static void deletePayPalList(PayPalInfo info) {
        List<PayPalInfo> list = getPayPalList();
        // Walking backwards lets remove(i) run without skipping the next element; every entry with
        // the same order_no is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).order_no, info.order_no)) {
                list.remove(i);
            }
        }
        SP.put(PAYPAL_LIST, new Gson().toJson(list));
    }

    private static <T> List<T> readList(String key, Type type) {
        List<T> list = new Gson().fromJson(SP.get(key), type);
        // An absent or empty value gives a new writable list, so callers can add to it straight
        // away.
        return list != null ? list : new ArrayList<T>();
    }

    private static int indexOf(List<XtreamLoginInfo> list, XtreamLoginInfo info) {
        for (int i = 0; i < list.size(); i++) {
            if (sameAccount(list.get(i), info)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean sameAccount(XtreamLoginInfo a, XtreamLoginInfo b) {
        // TextUtils.equals treats two nulls as equal, so accounts with no URL and the same user
        // name count as the same.
        return TextUtils.equals(a.getUrl(), b.getUrl()) && TextUtils.equals(a.getUserName(), b.getUserName());
    }
}
