package com.lorreno.pro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.pro.Utils.SP;
import com.lorreno.pro.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the channel download when a current login is stored, else the login type screen.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(SP.get("login server type select"))) {
            startActivity(new Intent(this, LoginTypeLXtreamActivity.class));
        } else {
            startActivity(new Intent(this, RequestNewChannelActivity.class));
        }
        finish();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
