/*
 * Initialises SP, GToast, ScreenUtil and DBManager with the application context when the process
 * starts, before any activity is created.
 */
package com.lorreno.pro;

import android.app.Application;

import com.lorreno.pro.DB.DBManager;
import com.lorreno.pro.Utils.GToast;
import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.Utils.ScreenUtil;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SP.init(this);
        GToast.init(this);
        ScreenUtil.init(this);
        DBManager.init(this);
    }
}
